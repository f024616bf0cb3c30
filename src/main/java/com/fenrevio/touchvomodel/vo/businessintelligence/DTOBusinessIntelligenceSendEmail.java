/*
 * Carries email addresses as one String plus six Long ids; how several addresses are separated is
 * not fixed here.
 */
package com.fenrevio.touchvomodel.vo.businessintelligence;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBusinessIntelligenceSendEmail {

    private String emails;
    private Long idBusinessIntegelligenc;
    private Long idEmpresa;
    private Long idModeloEmail;
    private Long idObject;
    private Long idServidorEmail;
    private Long idUsuario;
}
