/*
 * Maps a billing unit of a TomadorPrestadorRps. It holds a description, an inscricaoEstadual
 * string, an ativo value and an address.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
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
public class UnidadeFatTomPrestRPS implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascades every operation except REMOVE. Deleting this unit keeps its Endereco, unlike
     * UnidadeFatTransporte, whose cascade includes removal.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ENDERECO")
    private Endereco endereco;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TOMADOR_PRESTADOR_RPS")
    private TomadorPrestadorRps tomadorPrestadorRPS;
    private String descricao;
    private String inscricaoEstadual;
    /**
     * Kept as Short, and its values are not defined in this class.
     */
    private Short ativo;

    public UnidadeFatTomPrestRPS() {
    }
}
