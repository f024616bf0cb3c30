/*
 * JPA entity SmartLink holding a token, a link string, a validity date, a Short status and a Long
 * registro. It has lazy references to a ModeloEnvioMensagens, a Nodo and a SmartComponentPref.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SmartLink implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * None of the three references cascades. Each referenced row must already be persisted before
     * this one is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_ENVIO_MENSAGENS")
    private ModeloEnvioMensagens modeloEnvioMensagens;
    private String token;
    private Date dataValidade;
    private String link;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NODO")
    private Nodo nodo;
    /**
     * A plain number with no mapped relation, so JPA neither loads nor checks whatever it refers
     * to.
     */
    private Long registro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SMART_COMPONENT_PREF")
    private SmartComponentPref smartComponentPref;
    private Short status;

    public SmartLink() {
    }
}
