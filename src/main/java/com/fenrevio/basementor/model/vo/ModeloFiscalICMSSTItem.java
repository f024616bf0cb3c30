/*
 * Holds one rule line of an ICMS ST model. It has rates and indexes as Doubles and several Short
 * settings. It also has lazy references to a person category, an ST category, an ICMS incidence
 * and the parent ICMS ST model, plus two join-table sets of CNAE and NCM entries. The parent has
 * no mapped list back to its items, so the link exists only through this item's
 * ID_MODELO_FISCALICMSST column.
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
public class ModeloFiscalICMSSTItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * These are boxed Doubles, so each one is null when its column is empty, and unboxing one
     * without a check throws NullPointerException.
     */
    private Double aliquotaIcms;
    private Double descontoPadrao;
    private Double indiceAlteracao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIAST")
    private CategoriaSt categoriaST;
    /**
     * This is the owning side, so the list contents become rows of MOD_FISCAL_ICMSST_ITEM_CNAE,
     * and an empty list means the item has no rows there.
     */
    @ManyToMany
    @JoinTable(name = "MOD_FISCAL_ICMSST_ITEM_CNAE", joinColumns = @JoinColumn(name = "ID_MODELO_FISCAL_ICMSST_ITEM"), inverseJoinColumns = @JoinColumn(name = "ID_CNAE"))
    private List<CNAE> cnaes = new ArrayList<>();
    private Short consumidorFinal;
    private Short contribuinteEstado;
    private Short inativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    /**
     * The foreign key is in this item's table, so many items can point at the same ICMS ST model.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCALICMSST")
    private ModeloFiscalICMSST modeloFiscalICMSST;
    @ManyToMany
    @JoinTable(name = "MOD_FISCAL_ICMSST_ITEM_NCM", joinColumns = @JoinColumn(name = "ID_MODELO_FISCAL_ICMSST_ITEM"), inverseJoinColumns = @JoinColumn(name = "ID_NCM"))
    private List<Ncm> ncms = new ArrayList<>();
}
