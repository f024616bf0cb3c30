package com.fenrevio.basementorenderecos.model;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

/**
 * State (UF) of the local street database (the CEP tables loaded from the postal service's address
 * base). Only the IBGE code of the state is read: it prefixes the city code to form the full IBGE
 * code of a city.
 */
@Entity
@Table(name = "END_UF")
@Getter
@Setter
public class UnidadeFederativaEnd {

    @Id
    private Long identificador;
    /** Two-digit IBGE code of the state, e.g. "43". */
    private String codigoIBGE;
    private String sigla;
}
