/*
 * Stores an ICMS ST model tied to one federative unit and to any number of companies. The company
 * links are kept as rows of a join table.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ModeloFiscalICMSST implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FEDERATIVA")
    private UnidadeFederativa unidadeFederativa;
    /**
     * This is the owning side of the many-to-many. Adding or removing Empresa entries here inserts
     * or deletes rows in MODELO_FISCAL_ICMSST_EMPRESA. On a new instance the list starts empty
     * rather than null.
     */
    @ManyToMany
    @JoinTable(name = "MODELO_FISCAL_ICMSST_EMPRESA", joinColumns = @JoinColumn(name = "ID_MODELO_FISCAL_ICMSST"), inverseJoinColumns = @JoinColumn(name = "ID_EMPRESA"))
    private List<Empresa> empresas = new ArrayList<>();
}
