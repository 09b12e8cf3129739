// Host example (the README's start): plays the uni-app runtime's part under Robolectric. It runs the
// JSON script named by -Dscript: builds an Activity, grants the listed permissions, creates the
// component (or the module) with its attributes, calls its JS methods in order and prints the
// events, the log lines, the host view's tree and whether the window has FLAG_SECURE.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.dom.AbsAttr;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UniAppHost {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        JSONObject script = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("script"))), "UTF-8"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONArray permissions = script.getJSONArray("permissions");
        if (permissions != null) {
            shadowOf(activity.getApplication()).grantPermissions(permissions.toArray(new String[0]));
        }
        Class<?> type = Class.forName(script.getString("class"));
        Object target;
        UniComponent<?> component = null;
        if (WXModule.class.isAssignableFrom(type)) {
            WXModule module = (WXModule) type.getConstructor().newInstance();
            module.mWXSDKInstance = new WXSDKInstance(activity);
            target = module;
        } else {
            AbsAttr attrs = new AbsAttr();
            if (script.containsKey("attrs")) {
                attrs.putAll(script.getJSONObject("attrs"));
            }
            UniSDKInstance instance = new UniSDKInstance(activity,
                    (name, params) -> System.out.println("EVENT " + name + " " + JSON.toJSONString(params)));
            // Callback data is only printed as a CALLBACK line and is not handed back to any JS
            // code, as the uni-app runtime would do.
            component = (UniComponent<?>) type.getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                    .newInstance(instance, null, new AbsComponentData(attrs));
            component.createView();
            activity.setContentView(component.getHostView());
            target = component;
        }
        idle();
        ShadowActivity shadowActivity = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        for (Object item : script.getJSONArray("calls")) {
            JSONObject call = (JSONObject) item;
            JSONArray args = call.containsKey("args") ? call.getJSONArray("args") : new JSONArray();
            System.out.println("CALL " + call.getString("method") + " " + args.toJSONString());
            Method method = findMethod(type, call.getString("method"), args.size());
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = convert(types[i], args.get(i));
            }
            method.invoke(target, values);
            idle();
            // The runtime hands the Activity's permission answers on to the component.
            ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
            // Only the last request made during a call is answered, with results taken from the
            // permissions the script granted and no dialog shown, whereas on a device the user
            // answers each request.
            if (component != null && request != null && request != answered) {
                answered = request;
                int[] results = new int[request.requestedPermissions.length];
                for (int i = 0; i < results.length; i++) {
                    results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
                }
                System.out.println("PERMISSIONS " + JSON.toJSONString(request.requestedPermissions) + " -> " + JSON.toJSONString(results));
                component.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                idle();
            }
        }
        if (component != null) {
            printTree(component.getHostView(), "");
        }
        boolean secure = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
        System.out.println("FLAG_SECURE " + secure);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Method findMethod(Class<?> type, String name, int count) {
        for (Method method : type.getMethods()) {
            boolean js = method.isAnnotationPresent(UniJSMethod.class) || method.isAnnotationPresent(JSMethod.class);
            if (js && method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new IllegalArgumentException("no JS method " + name + " with " + count + " arguments");
    }

    private static Object convert(Class<?> type, Object arg) {
        if (type == UniJSCallback.class) {
            return (UniJSCallback) data -> System.out.println("CALLBACK " + JSON.toJSONString(data));
        }
        if (arg == null) {
            return null;
        }
        if (type == int.class) {
            return ((Number) arg).intValue();
        }
        if (type == boolean.class) {
            return (Boolean) arg;
        }
        if (type == String.class) {
            return arg instanceof String ? arg : JSON.toJSONString(arg);
        }
        return arg instanceof String ? JSON.parseObject((String) arg) : arg;
    }

    private static void printTree(View view, String indent) {
        System.out.println("VIEW " + indent + view.getClass().getSimpleName() + " tag=" + view.getTag()
                + " x=" + view.getX() + " y=" + view.getY() + " w=" + view.getWidth() + " h=" + view.getHeight()
                + " " + (view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
