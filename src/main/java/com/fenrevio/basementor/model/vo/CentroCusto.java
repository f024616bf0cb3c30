/*
 * Persists a cost centre with codigo, nome, a marca value and registration and update dates. It
 * owns the CentroCustoEmpresa rows that tie it to companies, and toString gives the name for
 * display.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CentroCusto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Inverse side, because CentroCustoEmpresa.centroCusto holds the key. Each added row must
     * point back here. Removing a row deletes it, and deleting the cost centre deletes all its
     * company links.
     */
    @OneToMany(mappedBy = "centroCusto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<CentroCustoEmpresa> centroCustoEmpresa = new ArrayList<>();
    private String codigo;
    private String nome;
    private Short marca;
    private Date dataCadastro;
    private Date dataAtualizacao;

    /**
     * The cost centre's name, as the dashboard labels show it.
     */
    @Override
    public String toString() {
        // Returns null when nome is unset.
        return nome;
    }
}
