/*
 * Six boxed fields with Lombok getters and setters; the empty constructor leaves every field null.
 */
package com.fenrevio.touchvomodel.webservices;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DataPackage {

    private Integer codigoInfo;
    private String conteudoMensagem;
    private Integer codStatus;
    private Long dataConsulta;
    private String descStatus;
    private Integer versao;

    public DataPackage() {
    }
}
