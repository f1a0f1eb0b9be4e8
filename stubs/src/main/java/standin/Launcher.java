// Stand-in for the game and Forge's loader: loads the mod from its jar or classes folder as Forge does, fires its
// events, applies its mixins, and takes keys and the mouse as typed commands. It is not a game and renders nothing.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Launcher {
    private static final EventBus MOD_BUS = new EventBus();
    /**
     * Mixin handlers by target class, method and injection point, e.g. "...ItemRenderer.render@HEAD".
     */
    private static final Map<String, List<Handler>> INJECTIONS = new HashMap<>();
    private static final Map<String, Integer> KEYS = new HashMap<>(
        Map.of("ESCAPE", GLFW.GLFW_KEY_ESCAPE, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE));

    static {
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            KEYS.put(String.valueOf(letter), GLFW.GLFW_KEY_A + letter - 'A');
        }
    }

    private record Handler(Object mixin, Method method) {
    }

    public static void main(String[] args) throws Exception {
        Path path = Path.of(args[0]).toAbsolutePath();
        Path root = Files.isDirectory(path) ? path : FileSystems.newFileSystem(path).getPath("/");
        ClassLoader loader = new URLClassLoader(new URL[] {path.toUri().toURL()}, Launcher.class.getClassLoader());
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"(.+?)\"").matcher(Files.readString(root.resolve("META-INF/mods.toml")));
        modId.find();
        for (String namespace : List.of("minecraft", modId.group(1))) {
            String lang = "assets/" + namespace + "/lang/en_us.json";
            try (Reader reader = new InputStreamReader(loader.getResourceAsStream(lang), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(entry -> Component.LANG.put(entry.getKey(), entry.getValue().getAsString()));
            }
        }

        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                Class<?> type = Class.forName(name, false, loader);
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId.group(1))) {
                    type.getConstructor().newInstance();
                    System.out.println("mod " + mod.value() + ": " + name);
                }
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
                }
            }
        }

        Manifest manifest = new Manifest(Files.newInputStream(root.resolve("META-INF/MANIFEST.MF")));
        for (String config : manifest.getMainAttributes().getValue("MixinConfigs").split(",")) {
            JsonObject json = JsonParser.parseString(Files.readString(root.resolve(config.trim()))).getAsJsonObject();
            // Only the client array is applied; real Mixin also applies the common mixins array of
            // each config.
            for (JsonElement mixin : json.getAsJsonArray("client")) {
                applyMixin(root, loader, json.get("package").getAsString() + "." + mixin.getAsString());
            }
        }

        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        MOD_BUS.post(keys);
        // Only these two mod-bus events are posted; Forge fires many more lifecycle events, such
        // as FMLCommonSetupEvent.
        MOD_BUS.post(new FMLClientSetupEvent());
        for (KeyMapping mapping : keys.mappings) {
            String key = KEYS.entrySet().stream().filter(e -> e.getValue() == mapping.key).findFirst().orElseThrow().getKey();
            System.out.printf("key mapping \"%s\" %s \"%s\"%n", Component.m_237115_(mapping.name).getString(), key,
                Component.m_237115_(mapping.category).getString());
        }

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        double mouseX = 0;
        double mouseY = 0;
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split(" ");
            Screen screen = Minecraft.m_91087_().screen;
            // Typing, the mouse and drawing go to the open screen, and nowhere without one.
            if (screen == null && !List.of("key", "item").contains(words[0])) {
                continue;
            }
            switch (words[0]) {
                case "key" -> {
                    int key = KEYS.get(words[1]);
                    if (screen != null) {
                        screen.m_7933_(key, 0, 0);
                    } else {
                        keys.mappings.forEach(mapping -> mapping.press(key));
                    }
                    MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
                }
                case "type" -> line.trim().substring(5).chars().forEach(c -> screen.charTyped((char) c));
                case "click", "drag", "release", "scroll" -> {
                    double x = Double.parseDouble(words[1]);
                    double y = Double.parseDouble(words[2]);
                    switch (words[0]) {
                        case "click" -> screen.m_6375_(x, y, 0);
                        case "drag" -> screen.m_7979_(x, y, 0, x - mouseX, y - mouseY);
                        case "release" -> screen.m_6348_(x, y, 0);
                        default -> screen.m_6050_(x, y, Double.parseDouble(words[3]));
                    }
                    mouseX = x;
                    mouseY = y;
                }
                case "render" -> screen.m_88315_(new GuiGraphics(), (int) mouseX, (int) mouseY, 0);
                case "item" -> {
                    PoseStack poseStack = new PoseStack();
                    ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(words[1])));
                    new ItemRenderer().render(stack, ItemDisplayContext.valueOf(words[2]), false, poseStack, null, 0xF000F0, 0, null);
                    System.out.println("pose stack back where it began: " + (poseStack.size() == 1));
                }
                default -> System.out.println("unknown command: " + line);
            }
        }
    }

    /**
     * Each @Inject handler of the mixin runs at the injection points it names in the methods it names of the
     * classes that its @Mixin targets.
     */
    private static void applyMixin(Path root, ClassLoader loader, String name) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(Files.readAllBytes(root.resolve(name.replace('.', '/') + ".class"))).accept(node, 0);
        AnnotationNode annotation = node.invisibleAnnotations.stream()
            .filter(a -> a.desc.equals(Type.getDescriptor(Mixin.class))).findFirst().orElseThrow();
        // Only Class targets in value are read; real Mixin also accepts class names through
        // targets.
        List<?> targets = (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1);
        Class<?> type = Class.forName(name, true, loader);
        // The mixin becomes a plain object, and its handlers are called on it. Real Mixin never
        // instantiates a mixin class but merges its handlers into the target, so there this is the
        // target.
        Object mixin = type.getConstructor().newInstance();
        for (Method method : type.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null) {
                continue;
            }
            method.setAccessible(true);
            for (Object target : targets) {
                for (String targetMethod : inject.method()) {
                    for (At at : inject.at()) {
                        INJECTIONS.computeIfAbsent(((Type) target).getClassName() + "." + targetMethod + "@" + at.value(),
                            k -> new ArrayList<>()).add(new Handler(mixin, method));
                    }
                }
            }
        }
    }

    public static void inject(Object target, String method, String at, Object... args) {
        for (Handler handler : INJECTIONS.getOrDefault(target.getClass().getName() + "." + method + "@" + at, List.of())) {
            Object[] withInfo = Arrays.copyOf(args, args.length + 1);
            // This is never cancellable here, whatever @Inject says; with real Mixin a cancellable
            // injection at HEAD can end render early.
            withInfo[args.length] = new CallbackInfo(method, false);
            try {
                handler.method().invoke(handler.mixin(), withInfo);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
