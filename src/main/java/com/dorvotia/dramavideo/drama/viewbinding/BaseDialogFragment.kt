/*
 * Builds each dialog's view from a ViewBinding subclass found by reflection in the direct
 * superclass's type arguments, calling its static inflate method and returning the root. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.dorvotia.dramavideo.drama.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

	/**
	 * Non-null only between onCreateView and onDestroyView; reading binding outside that window
	 * throws from the !! operator.
	 */
	private var _binding: VB? = null
	val binding: VB
		get() = _binding!!

	final override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Inflate the ViewBinding type argument through its static inflate method
		val superclass = javaClass.genericSuperclass
		if (superclass is ParameterizedType) {
			val arguments = superclass.actualTypeArguments

			var isTypeFound = false

			for (arg in arguments) {
				// Only concrete ViewBinding classes match; a second match throws, so exactly one
				// binding type argument is allowed.
				if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) {
					if (isTypeFound) {
						throw IllegalArgumentException("找到1个以上的ViewBinding声明:$arguments")
					}

					val method = arg.getMethod(
						"inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
					)

					@Suppress("UNCHECKED_CAST")
					_binding = method.invoke(null, inflater, container, false) as VB

					isTypeFound = true
				}
			}

			if (!isTypeFound) {
				throw IllegalArgumentException("未找到声明为ViewBinding的泛型:$arguments")
			}
		}

		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()

		// Dropping the reference keeps the binding and its views from outliving the fragment's
		// view.
		_binding = null
	}
}
