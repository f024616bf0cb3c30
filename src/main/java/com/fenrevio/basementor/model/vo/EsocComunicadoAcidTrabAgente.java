/*
 * Child row of an EsocComunicadoAcidTrab, held in its agentesCausadores list, stored in a table
 * whose name is set explicitly.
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
 * Causing agent of a work accident communication (eSocial S-2210).
 */
@Entity
@Table(name = "ESOC_COMUNICAD_ACID_TRAB_AGENTE")
@Getter
@Setter
public class EsocComunicadoAcidTrabAgente implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This is the owning side: this field writes ID_ESOC_COMUNICADO_ACID_TRAB, so set it when
     * adding the row to the parent's list.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_COMUNICADO_ACID_TRAB")
    private EsocComunicadoAcidTrab esocComunicadoAcidTrab;
}
