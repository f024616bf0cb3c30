/*
 * Standalone entity with no relations. It holds a copy email address and Short flags for sending
 * cancellation and billing emails to each recipient role named in the fields.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OpcoesRelacManifestoCte implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Plain string; nothing in this class checks its format.
     */
    private String emailCopia;
    private Short enviarCopiaEmail;
    /**
     * The six Canc flags and six Fat flags cover the same six recipient roles, one column each.
     * This class does not interpret their values.
     */
    private Short enviarEmailCancDest;
    private Short enviarEmailCancExped;
    private Short enviarEmailCancReceb;
    private Short enviarEmailCancRemet;
    private Short enviarEmailCancTomCli;
    private Short enviarEmailCancTranspAgreg;
    private Short enviarEmailFatDest;
    private Short enviarEmailFatExped;
    private Short enviarEmailFatReceb;
    private Short enviarEmailFatRemet;
    private Short enviarEmailFatTomCli;
    private Short enviarEmailFatTranspAgreg;
}
