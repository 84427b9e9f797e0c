/*
 * Gives fragments a ViewBinding created by reflection from the nearest generic ancestor's type
 * argument, and reports each pause and resume to StatsReporter with the class name and portal.
 * onCreateView climbs the class chain, inflates the single ViewBinding type argument and returns
 * its root. onDestroyView clears the binding, so binding is only readable while the view exists.
 */
package com.dorvotia.dramavideo.drama.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.smart.base.fragment.BaseFragment
import com.smart.browser.StatsReporter
import java.lang.reflect.ParameterizedType

// VB: ViewBinding
abstract class BaseVBFragment<VB : ViewBinding> : BaseFragment() {

	private var _binding: VB? = null
	val binding: VB
		get() = _binding!!

	/**
	 * Returns 0 because onCreateView builds the view from the binding instead of a layout id.
	 */
	override fun getContentViewLayout(): Int {
		return 0 // We are using viewbinding
	}

	final override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Get the type of the ViewBinding class
		var clazz: Class<*>? = javaClass
		// Climbs superclasses until one is declared with type arguments, so a subclass of a
		// subclass still works; for C extends B, where B extends BaseVBFragment<XBinding>, the
		// loop stops at B's generic superclass.
		var parameterizedType = clazz?.genericSuperclass
		while (parameterizedType !is ParameterizedType && clazz?.superclass != null) {
			clazz = clazz.superclass
			parameterizedType = clazz?.genericSuperclass
		}

		var isTypeFound = false

		if (parameterizedType is ParameterizedType) {
			for (arg in parameterizedType.actualTypeArguments) {
				// Only concrete ViewBinding classes match; a second match throws.
				if (arg is Class<*> && ViewBinding::class.java.isAssignableFrom(arg)) {
					if (isTypeFound) {
						throw IllegalArgumentException("找到1个以上的ViewBinding声明:${parameterizedType.actualTypeArguments}")
					}

					val method = arg.getMethod(
						"inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
					)

					@Suppress("UNCHECKED_CAST")
					_binding = method.invoke(null, inflater, container, false) as VB
					isTypeFound = true
				}
			}
		}

		// Thrown both when no ancestor has type arguments and when none of them is a ViewBinding.
		if (!isTypeFound) {
			throw IllegalArgumentException("未找到声明为ViewBinding的泛型:$parameterizedType")
		}

		return binding.root
	}

	/**
	 * Sent with every pause and resume report; subclasses override it to tag the page.
	 */
	open val portal = ""

	private var showTime = 0L

	override fun onDestroyView() {
		super.onDestroyView()

		_binding = null
	}

	override fun onPause() {
		super.onPause()
		StatsReporter.onPagePause(javaClass.name, portal)
	}

	override fun onResume() {
		super.onResume()
		showTime = System.currentTimeMillis()
		StatsReporter.onPageResume(javaClass.name, portal)
	}

	open val PVE: String
		get() = javaClass.name
}
