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
 * Street (logradouro) of the local street database, one row per CEP (digits only).
 */
@Entity
@Table(name = "END_LOGRADOURO")
@Getter
@Setter
public class LogradouroEnd {

    @Id
    private Long identificador;
    /** CEP with digits only, e.g. "90010000". */
    private String cep;
    private String descricao;
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_BAIRRO")
    private BairroEnd bairro;
}
