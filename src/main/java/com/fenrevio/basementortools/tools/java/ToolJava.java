package com.fenrevio.basementortools.tools.java;

import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;

import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compiles Java source held in memory and loads classes from bytecode (the code of smart
 * components and BI written by the users).
 */
public class ToolJava {

    /**
     * Compiles the source of the class (full name given) against the classpath of the system and
     * returns the bytecode of the class. Nested classes are not returned.
     *
     * @throws ExceptionInvalidState when no compiler is present or the source does not compile
     *                               (the message lists the compiler's errors)
     */
    public static byte[] compileCode(String className, String sourceCode) throws ExceptionInvalidState {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            throw new ExceptionInvalidState("E.GEN.000055", "javac");
        }
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        StandardJavaFileManager std = compiler.getStandardFileManager(diagnostics, null, null);
        Map<String, ByteArrayOutputStream> outputs = new LinkedHashMap<>();
        ForwardingJavaFileManager<StandardJavaFileManager> fm = new ForwardingJavaFileManager<StandardJavaFileManager>(std) {
            @Override
            public JavaFileObject getJavaFileForOutput(Location location, String name, JavaFileObject.Kind kind, FileObject sibling) {
                return new SimpleJavaFileObject(URI.create("mem:///" + name.replace('.', '/') + kind.extension), kind) {
                    @Override
                    public OutputStream openOutputStream() {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        outputs.put(name, out);
                        return out;
                    }
                };
            }
        };
        String simple = className.substring(className.lastIndexOf('.') + 1);
        JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///" + className.replace('.', '/') + JavaFileObject.Kind.SOURCE.extension), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return sourceCode;
            }
        };
        List<String> options = new ArrayList<>();
        options.add("-classpath");
        options.add(classpath());
        Boolean ok;
        try {
            ok = compiler.getTask(null, fm, diagnostics, options, null, List.of(source)).call();
        } finally {
            try {
                fm.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
        }
        if (!Boolean.TRUE.equals(ok)) {
            StringBuilder sb = new StringBuilder();
            for (Diagnostic<? extends JavaFileObject> d : diagnostics.getDiagnostics()) {
                if (d.getKind() == Diagnostic.Kind.ERROR) {
                    sb.append("line ").append(d.getLineNumber()).append(": ").append(d.getMessage(null)).append('\n');
                }
            }
            throw new ExceptionInvalidState("E.GEN.000056", sb.toString());
        }
        ByteArrayOutputStream out = outputs.get(className);
        if (out == null) {
            for (Map.Entry<String, ByteArrayOutputStream> e : outputs.entrySet()) {
                if (e.getKey().endsWith("." + simple) || e.getKey().equals(simple)) {
                    out = e.getValue();
                }
            }
        }
        if (out == null) {
            throw new ExceptionInvalidState("E.GEN.000056", className);
        }
        return out.toByteArray();
    }

    /**
     * Defines the class of the full name given from its bytecode, in a new class loader whose
     * parent is the loader of the system, so each call gets a fresh version of the class. Missing
     * bytes are an input error; bytes that do not define that class are a reflection error.
     */
    public static Class loadClass(String className, byte[] bytecode) throws ExceptionIO, ExceptionReflection {
        if (bytecode == null || bytecode.length == 0) {
            throw new ExceptionIO(new IllegalArgumentException("no bytecode for class " + className));
        }
        ClassLoader parent = Thread.currentThread().getContextClassLoader() != null
                ? Thread.currentThread().getContextClassLoader() : ToolJava.class.getClassLoader();
        try {
            return new ByteClassLoader(parent, className, bytecode).load();
        } catch (LinkageError ex) {
            throw new ExceptionReflection(ex, className);
        }
    }

    private static String classpath() {
        Set<String> entries = new LinkedHashSet<>();
        ClassLoader cl = ToolJava.class.getClassLoader();
        while (cl != null) {
            if (cl instanceof URLClassLoader) {
                for (URL u : ((URLClassLoader) cl).getURLs()) {
                    if ("file".equals(u.getProtocol())) {
                        entries.add(new File(URI.create(u.toString())).getAbsolutePath());
                    }
                }
            }
            cl = cl.getParent();
        }
        for (String p : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (!p.isEmpty()) {
                entries.add(p);
            }
        }
        return String.join(File.pathSeparator, entries);
    }

    /**
     * Loader of one class given by its bytes.
     */
    private static final class ByteClassLoader extends ClassLoader {
        private final String className;
        private final byte[] bytecode;

        private ByteClassLoader(ClassLoader parent, String className, byte[] bytecode) {
            super(parent);
            this.className = className;
            this.bytecode = bytecode;
        }

        private Class<?> load() {
            return defineClass(className, bytecode, 0, bytecode.length);
        }
    }
}
