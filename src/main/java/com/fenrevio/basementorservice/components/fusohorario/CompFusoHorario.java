/*
 * Sets the JVM-wide default time zone from the company's configured zone, and does nothing when
 * the company or its zone is null.
 */
package com.fenrevio.basementorservice.components.fusohorario;

import com.fenrevio.basementor.model.vo.Empresa;

import java.util.TimeZone;

public class CompFusoHorario {

    public static void setFusoHorario(Empresa empresa) {
        if (empresa == null) {
            return;
        }
        if (empresa.getEmpresaDados().getFusoHorario() == null) {
            return;
        }
        System.setProperty("user.timezone", empresa.getEmpresaDados().getFusoHorario().getCodigo());
        // If the ID cannot be parsed, TimeZone.getTimeZone returns plain GMT.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + empresa.getEmpresaDados().getFusoHorario().getCodigo()));
    }

}
