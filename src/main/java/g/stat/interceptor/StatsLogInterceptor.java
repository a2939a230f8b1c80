/*
 * Spring MVC interceptor that lets every request through and, once the request has completed, logs
 * its method and URI and hands it to StatProducerService.doProcess for statistics. postHandle does
 * nothing.
 */
package g.stat.interceptor;

import g.stat.service.StatProducerService;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

import rainbow.core.manager.Log;

public class StatsLogInterceptor implements HandlerInterceptor {
	@Autowired
	StatProducerService statLogService;

	Executor InterceptorThreadPool = Executors.newCachedThreadPool();

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
		Log.info(new StringBuilder("||").append(request.getMethod()).append(" URL:").append(request.getRequestURI()).toString());
		// Runs on the request thread after completion; doProcess catches its own exceptions, so
		// statistics failures are not thrown from here.
		statLogService.doProcess(request);
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {

	}

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// Returning true lets the handler run for every request; this interceptor never blocks
		// one.
		return true;
	}

}
