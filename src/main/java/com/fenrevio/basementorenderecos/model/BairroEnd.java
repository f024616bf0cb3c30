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
 * Neighbourhood (bairro) of the local street database; the city of a street is reached through it.
 */
@Entity
@Table(name = "END_BAIRRO")
@Getter
@Setter
public class BairroEnd {

    @Id
    private Long identificador;
    private String descricao;
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_CIDADE")
    private CidadeEnd cidade;
}
