/*
 * Maps table EVENT_OS_PROD_SOB_ENC_FICHA_TEC to a row with a sequence-generated key and one lazy
 * link to its owning EventoOsProdSobEnc; Lombok generates every getter and setter.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * Technical-sheet value recorded by a made-to-order production event.
 */
@Entity
@Table(name = "EVENT_OS_PROD_SOB_ENC_FICHA_TEC")
@Getter
@Setter
public class EventoOsProdSobEncFichaTec implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of the link, with the foreign key in ID_EVENTO_OS_SOB_ENCOMENDA; LAZY means the
     * parent is fetched only on first access, which needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_OS_SOB_ENCOMENDA")
    private EventoOsProdSobEnc eventoOsSobEncomenda;
}
