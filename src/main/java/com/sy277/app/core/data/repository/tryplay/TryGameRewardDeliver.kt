package com.sy277.app.core.data.repository.tryplay
