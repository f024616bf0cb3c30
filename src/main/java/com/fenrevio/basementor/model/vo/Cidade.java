/*
 * Persistent city with short and complete IBGE codes, a description, a postal code and a
 * registration date. It belongs to one UnidadeFederativa.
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
public class Cidade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codIbge;
    private String codIbgeCompleto;
    private String descricao;
    /**
     * Eager fetching means the UnidadeFederativa is filled in whenever a city is read, so getUf()
     * never triggers a lazy load.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "ID_UF")
    private UnidadeFederativa uf;
    private Date dataCadastro;
    private String cep;

    public Cidade() {
    }
}
