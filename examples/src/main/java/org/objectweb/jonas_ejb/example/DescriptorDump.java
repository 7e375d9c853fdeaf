/*
 * Command-line tool that parses one or two deployment descriptors from files and prints one line
 * per bean, grouped by kind. It then marshals the same parsed objects back to standard output.
 * Standard output is wrapped so that writing a descriptor leaves it open for the next one.
 */
package org.objectweb.jonas_ejb.example;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.objectweb.jonas_ejb.deployment.xml.EjbJar;
import org.objectweb.jonas_ejb.deployment.xml.EjbJarUnmarshaller;
import org.objectweb.jonas_ejb.deployment.xml.EnterpriseBeans;
import org.objectweb.jonas_ejb.deployment.xml.Entity;
import org.objectweb.jonas_ejb.deployment.xml.JonasEjbJar;
import org.objectweb.jonas_ejb.deployment.xml.JonasEjbJarUnmarshaller;
import org.objectweb.jonas_ejb.deployment.xml.MessageDriven;
import org.objectweb.jonas_ejb.deployment.xml.Session;

/**
 * Reads an ejb-jar.xml and, when given, a jonas-ejb-jar.xml, prints each bean's name and kind,
 * then writes both descriptors back to standard output.
 * Usage: DescriptorDump ejb-jar.xml [jonas-ejb-jar.xml]
 */
public class DescriptorDump {

    public static void main(String[] args) throws IOException {
        // Exits with status 2 when no descriptor path is given; the second argument is optional.
        if (args.length < 1) {
            System.err.println("usage: DescriptorDump ejb-jar.xml [jonas-ejb-jar.xml]");
            System.exit(2);
        }
        EjbJar ejbJar = EjbJarUnmarshaller.unmarshal(new File(args[0]));
        JonasEjbJar jonas = args.length > 1 ? JonasEjbJarUnmarshaller.unmarshal(new File(args[1])) : null;

        EnterpriseBeans beans = ejbJar.getEnterpriseBeans();
        // A descriptor without enterprise-beans prints only the blank line below. Beans are listed
        // by kind (sessions, then entities, then message-driven), not in file order. Each kind is
        // padded so that the names line up.
        if (beans != null) {
            for (Iterator i = beans.getSessionList().iterator(); i.hasNext();) {
                Session s = (Session) i.next();
                System.out.println("session        " + s.getEjbName().getValue());
            }
            for (Iterator i = beans.getEntityList().iterator(); i.hasNext();) {
                Entity e = (Entity) i.next();
                System.out.println("entity         " + e.getEjbName().getValue());
            }
            for (Iterator i = beans.getMessageDrivenList().iterator(); i.hasNext();) {
                MessageDriven m = (MessageDriven) i.next();
                System.out.println("message-driven " + m.getEjbName().getValue());
            }
        }
        System.out.println();

        // marshal closes the stream it writes to: keep standard output open
        OutputStream out = new FilterOutputStream(System.out) {
            // Flushes instead of closing, so the println and the second marshal call still reach
            // an open System.out. The FilterOutputStream has no buffer of its own, so the
            // documents and the blank line come out in call order.
            public void close() throws IOException {
                flush();
            }
        };
        ejbJar.marshal(out);
        if (jonas != null) {
            System.out.println();
            jonas.marshal(out);
        }
    }
}
