package com.fenrevio.basementorlogger;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jasperreports.ExceptionJasperReports;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder.impl.BIObjectBuilder;
import java.io.IOException;
import net.sf.jasperreports.engine.JRException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.jdom2.JDOMException;

public class TLogger {

    public void debug(String texto) {
        // DRAFT-BODY
    }

    public void error(Class<?> classValue, Exception exception) {
        // DRAFT-BODY
    }

    public void error(Class<?> classValue, Throwable throwable) {
        // DRAFT-BODY
    }

    public void error(Class<?> classValue, ExceptionInvalidData exceptionInvalidData) {
        // DRAFT-BODY
    }

    public void error(Class<?> classValue, ExceptionInvalidState exceptionInvalidState) {
        // DRAFT-BODY
    }

    public void error(Class<?> classValue, ExceptionIO exceptionIO) {
        // DRAFT-BODY
    }

    public void error(Class<?> classValue, ExceptionJEPParser exceptionJEPParser) {
        // DRAFT-BODY
    }

    public void error(Class<?> classValue, IOException iOException) {
        // DRAFT-BODY
    }

    public void error(Class<?> classValue, JRException jRException) {
        // DRAFT-BODY
    }

    public void error(ClassNotFoundException classNotFoundException) {
        // DRAFT-BODY
    }

    public void error(Exception exception) {
        // DRAFT-BODY
    }

    public void error(IllegalAccessException illegalAccessException) {
        // DRAFT-BODY
    }

    public void error(InstantiationException instantiationException) {
        // DRAFT-BODY
    }

    public void error(String texto) {
        // DRAFT-BODY
    }

    public void error(String texto, Exception exception) {
        // DRAFT-BODY
    }

    public void error(String texto, Long longValue) {
        // DRAFT-BODY
    }

    public void error(String texto, Throwable throwable) {
        // DRAFT-BODY
    }

    public void error(String texto, Throwable throwable, Long longValue) {
        // DRAFT-BODY
    }

    public void error(Throwable throwable) {
        // DRAFT-BODY
    }

    public void error(JsonProcessingException jsonProcessingException) {
        // DRAFT-BODY
    }

    public void error(ExceptionBase exceptionBase) {
        // DRAFT-BODY
    }

    public void error(ExceptionIO exceptionIO) {
        // DRAFT-BODY
    }

    public void error(ExceptionJasperReports exceptionJasperReports) {
        // DRAFT-BODY
    }

    public void error(IOException iOException) {
        // DRAFT-BODY
    }

    public void error(InvalidFormatException invalidFormatException) {
        // DRAFT-BODY
    }

    public void error(JDOMException jDOMException) {
        // DRAFT-BODY
    }

    public void info(String texto) {
        // DRAFT-BODY
    }

    public static <T> T get(Class<T> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static Object get(String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Object get(BIObjectBuilder bIObjectBuilder) {
        // DRAFT-BODY
        return null;
    }
}
