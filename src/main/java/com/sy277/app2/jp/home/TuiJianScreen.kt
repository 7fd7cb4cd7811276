package com.sy277.app2.jp.home

import android.app.Application
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.view.main.MainActivity
import com.sy277.jp.CF8F9FB

@Composable
fun TuiJianScreen(
    isNeedTitle : Boolean,
    idx : Int,
) {
    val headerTabIndex = MainActivity.headerTabIndex
    val activity = LocalActivity.current
    // AndroidViewModelFactory needs the Application, so the application context is cast to it.
    val context = LocalContext.current.applicationContext as Application
    // The fixed key means every TuiJianScreen in the same ViewModel store shares one TuiJianVM.
    val vm: TuiJianVM = viewModel(
        key = "tuiJian",
        factory = ViewModelProvider.AndroidViewModelFactory(context),
    )
    // Load once the selected header tab is this screen (or always when idx is -1).
    LaunchedEffect(key1 = headerTabIndex) {
        // The isEmpty check stops a switch back to this tab from reloading items the view model
        // already holds.
        if((headerTabIndex == idx || idx == -1) && vm.items.isEmpty()){
            vm.load()
        }
    }
    LazyColumn(modifier = Modifier.fillMaxSize().background(CF8F9FB)) {
        tuiJianContent(isNeedTitle, vm, activity, this)
    }
}

private val CDivider = Color(0xFFF8F8F8)

// Genre icons paired with their genre ids.
private val genreItems = listOf(
    R.mipmap.tj_genre_ecy to 52,
    R.mipmap.tj_genre_mh to 35,
    R.mipmap.tj_genre_legend to 33,
    R.mipmap.tj_genre_xiyou to 51,
    R.mipmap.xy_wx to 42,
    R.mipmap.xy_dm to 36,
    R.mipmap.xy_js to 41,
    R.mipmap.xy_sg to 39,
)
