/*
 * Shows the activity_init layout as a splash screen, then, after three seconds on a background
 * thread, opens MainActivity and finishes itself.
 */
package com.obnovo.youguanjia

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class InitActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init)
        val thread = Thread {
            Thread.sleep(3000)
            // Skips the hand-off if the splash is already closing after the wait.
            if (isFinishing) return@Thread
            val intent = Intent(this@InitActivity, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
        thread.start()
    }

}
