/*
 * Gives activities a ViewBinding inflated by reflection from the direct superclass's single
 * ViewBinding type argument, then sets its root as the content view in onCreate.
 */
package com.dorvotia.dramavideo.drama.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseViewBindingActivity<VB : ViewBinding> : AppCompatActivity() {

	/**
	 * Assigned in onCreate through initBinding; reading it earlier throws.
	 */
	lateinit var binding: VB

	private fun initBinding() {
		// Inflate the ViewBinding type argument through its static inflate method
		val superclass = javaClass.genericSuperclass
		if (superclass is ParameterizedType) {
			val arguments = superclass.actualTypeArguments

			var isTypeFound = false

			for (arg in arguments) {
				if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) {
					// A second ViewBinding type argument throws, so only one is allowed.
					if (isTypeFound) {
						throw IllegalArgumentException("找到1个以上的ViewBinding声明:$arguments")
					}
					isTypeFound = true

					// Uses the one-argument inflate because setContentView attaches the root
					// afterwards.
					val method = arg.getMethod("inflate", LayoutInflater::class.java)

					@Suppress("UNCHECKED_CAST")
					binding = method.invoke(null, layoutInflater) as VB
				}
			}

			if (!isTypeFound) {
				throw IllegalArgumentException("未找到声明为ViewBinding的泛型:$arguments")
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		initBinding()

		setContentView(binding.root)
	}
}
