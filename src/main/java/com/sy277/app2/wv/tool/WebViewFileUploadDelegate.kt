/*
 * Connects a WebView's file-chooser request to Android's activity-result APIs, getting a file
 * either from a content picker or from the camera. A host registers the two launchers, binds a
 * UnifiedWebChromeClient, and then passes each chooser request to onShowFileChooser. That method
 * records the accepted MIME type and the capture flag, may ask the user which source to use, and
 * makes the launch wait on a runtime permission. A chosen URI, a photo URI, or null is handed back
 * through the bound client's deliverFileResult, and permission refusals or a dismissed choice
 * dialog call its cancelFileUpload. registerLaunchers must run before any chooser request, because
 * the launchers are lateinit.
 */
package com.sy277.app2.wv.tool

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WebViewFileUploadDelegate(
    private val activity: Activity
) {

    /**
     * Both launchers are lateinit and are set only by registerLaunchers; launching one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var filePickerLauncher: ActivityResultLauncher<String>
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    /**
     * Content URI of the file the camera writes into; it is set just before the camera launches
     * and cleared in the camera result callback.
     */
    private var cameraImageUri: Uri? = null

    internal var chromeClient: UnifiedWebChromeClient? = null

    /**
     * Chooser state recorded by onShowFileChooser and read later by launchFilePicker, which may
     * run only after a dialog or a permission round trip.
     */
    private var pendingMimeType: String = "image/*"
    private var pendingCaptureEnabled: Boolean = false

    fun registerLaunchers(registry: ActivityResultRegistryOwner) {
        // GetContent yields a single URI, which is wrapped into the one-element array passed to
        // the client, or null when the user backs out without choosing.
        filePickerLauncher = registry.activityResultRegistry.register(
            "wv_file_picker",
            ActivityResultContracts.GetContent()
        ) { uri ->
            val uris = if (uri != null) arrayOf(uri) else null
            chromeClient?.deliverFileResult(uris)
        }

        // TakePicture reports only a success flag, so the URI kept in cameraImageUri is what
        // identifies the photo; on failure, or when that URI is missing, the client gets null.
        cameraLauncher = registry.activityResultRegistry.register(
            "wv_camera",
            ActivityResultContracts.TakePicture()
        ) { success ->
            val uri = cameraImageUri
            if (success && uri != null) {
                chromeClient?.deliverFileResult(arrayOf(uri))
            } else {
                chromeClient?.deliverFileResult(null)
            }
            // Cleared after every camera result so that the next capture cannot pick up a stale
            // URI.
            cameraImageUri = null
        }
    }

    fun bind(client: UnifiedWebChromeClient) {
        this.chromeClient = client
    }

    fun onShowFileChooser(
        callback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        pendingMimeType = fileChooserParams?.acceptTypes
            ?.firstOrNull { !it.isNullOrBlank() } ?: "image/*"

        pendingCaptureEnabled = fileChooserParams?.isCaptureEnabled ?: false

        if (pendingCaptureEnabled) {
            showCaptureChoiceDialog()
        } else {
            requestStoragePermissionThen {
                launchFilePicker()
            }
        }
    }

    private fun requestStoragePermissionThen(onGranted: () -> Unit) {
        // From Android 13 (TIRAMISU), media reads need the separate image and video permissions;
        // older releases use READ_EXTERNAL_STORAGE.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // If every permission is already held, the action runs at once and no request is shown.
        if (XXPermissions.isGrantedPermissions(activity, *permissions)) {
            onGranted.invoke()
            return
        }

        XXPermissions.with(activity)
            .permission(*permissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // A partial grant, such as images but not video on Android 13+, is treated as
                    // a refusal and cancels the upload.
                    if (allGranted) {
                        onGranted.invoke()
                    } else {
                        chromeClient?.cancelFileUpload()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    chromeClient?.cancelFileUpload()
                    // The dialog that points to settings appears only when the system will no
                    // longer prompt for the permission.
                    if (doNotAskAgain) {
                        showPermissionDeniedDialog()
                    }
                }
            })
    }

    private fun requestCameraPermissionThen(onGranted: () -> Unit) {
        if (XXPermissions.isGrantedPermissions(activity, Manifest.permission.CAMERA)) {
            onGranted.invoke()
            return
        }

        XXPermissions.with(activity)
            .permission(Manifest.permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    if (allGranted) {
                        onGranted.invoke()
                    } else {
                        chromeClient?.cancelFileUpload()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    chromeClient?.cancelFileUpload()
                    if (doNotAskAgain) {
                        showPermissionDeniedDialog()
                    }
                }
            })
    }

    private fun showCaptureChoiceDialog() {
        val options = arrayOf("拍照", "从相册选择")
        AlertDialog.Builder(activity)
            .setTitle("选择图片")
            .setItems(options) { dialog, which ->
                dialog.dismiss()
                // Item indices follow the options array: 0 asks for camera permission and then
                // shoots, and 1 asks for storage permission and then opens the picker.
                when (which) {
                    0 -> {
                        requestCameraPermissionThen {
                            launchCamera()
                        }
                    }
                    1 -> {
                        requestStoragePermissionThen {
                            launchFilePicker()
                        }
                    }
                }
            }
            .setOnCancelListener {
                // Backing out of the list without choosing an item cancels the pending upload,
                // while picking an item only dismisses the dialog and does not trigger this
                // listener.
                chromeClient?.cancelFileUpload()
            }
            .show()
    }

    internal fun showPermissionDeniedDialog() {
        AlertDialog.Builder(activity)
            .setTitle("权限提示")
            .setMessage("需要存储/相机权限才能上传文件，请在设置中开启。")
            .setPositiveButton("去设置") { _, _ ->
                XXPermissions.startPermissionActivity(activity)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun launchFilePicker() {
        filePickerLauncher.launch(pendingMimeType)
    }

    private fun launchCamera() {
        // getUriForFile needs a FileProvider declared under the package name plus .fileprovider
        // whose paths cover the cache camera folder; otherwise it throws IllegalArgumentException.
        val photoFile = createImageFile()
        val photoUri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.fileprovider",
            photoFile
        )
        cameraImageUri = photoUri
        cameraLauncher.launch(photoUri)
    }

    private fun createImageFile(): File {
        // Names have one-second resolution, so two captures in the same second map to the same
        // file.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            .format(Date())
        val storageDir = File(activity.cacheDir, "camera")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        return File(storageDir, "IMG_$timestamp.jpg")
    }
}
