package com.sy277.app2.jp.pages.game.sw

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.cc3c2c2
import com.sy277.jp.cff4f5b
import com.sy277.jp.ext.click
import com.sy277.jp.rCS10
import com.sy277.jp.white

/**
 * The expand state is remembered without a key, so it is lost when this item leaves composition
 * and is kept if the same slot is reused for another child.
 */
@Composable
fun LimitTimeLevelUpItem(child: SwDataItem) {
	// Toggles the label and arrow icon of the expand row
	val showGifts = remember { mutableStateOf(false) }
	// Padding comes before background, so the 11.5dp insets and top gap sit outside the white
	// rounded card and act as spacing between stacked items.
	Column(
		horizontalAlignment = Alignment.Start,
		verticalArrangement = Arrangement.Top,
		modifier = Modifier
			.padding(horizontal = 11.5.dp, vertical = 0.dp)
			.padding(top = 11.5.dp)
			.fillMaxWidth()
			.wrapContentHeight()
			.background(white, rCS10)
	) {
		TabItem3ChildItem1(child)
		TabItem3Divider()
		// The row wraps its content and is centred, so the tap target covers only the label and
		// arrow, not the full card width.
		Row(
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.Start,
			modifier = Modifier
				.wrapContentWidth()
				.height(42.dp)
				.click {
					showGifts.value = !showGifts.value
				}
				.align(Alignment.CenterHorizontally)
		) {
			T(
				if (showGifts.value) stringResource(R.string.zd) else stringResource(R.string.zkckgd),
				13.5f,
				c6
			)
			Spacer(modifier = Modifier.size(4.dp))

			Image(
				painter = painterResource(id = if (showGifts.value) R.mipmap.sw_rank_at else R.mipmap.sw_rank_ab),
				contentDescription = null,
				modifier = Modifier.size(10.dp)
			)
		}
	}
}

@Composable
fun TabItem3Divider() {
	// Padding before background insets the 0.5dp line from both card edges.
	Box(
		modifier = Modifier
			.fillMaxWidth()
			.padding(horizontal = 11.5.dp)
			.height(0.5.dp)
			.background(cc3c2c2)
	)
}

@Composable
fun TabItem3ChildItem1(child: SwDataItem) {
	Row(
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Start,
		modifier = Modifier
			.fillMaxWidth()
			.height(42.dp)
			.padding(horizontal = 11.5.dp, vertical = 0.dp)
	) {
		Box(
			modifier = Modifier
				.size(9.dp)
				.background(cff4f5b, shape = CircleShape)
		)
		Spacer(modifier = Modifier.size(5.dp))
		// The child's standard value fills the placeholder in the format string.
		T5(
			stringResource(R.string.djddjdqm, child.standard),
			12.5f,
			c3
		)

		Spacer(modifier = Modifier.weight(1f))

	}

}
