package com.fenrevio.basementorenderecos.model;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * City of the local street database.
 */
@Entity
@Table(name = "END_CIDADE")
@Getter
@Setter
public class CidadeEnd {

    @Id
    private Long identificador;
    /** Five-digit IBGE code of the city inside its state, e.g. "14902". */
    private String codIBGE;
    private String descricao;
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_UF")
    private UnidadeFederativaEnd unidadeFederativa;
}
