/*
 * Maps one company's entry inside an OpcoesImpostos record. It holds an ICMS Simples rate, a
 * product-filter flag and a RegimeTributario link, and owns its own list of code/value option
 * rows.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OpcoesImpostosEmp implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaICMSSimples;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short filtrarProdutosModeloFiscal;
    /**
     * This field is the owning side of the parent's opcoesImpostosEmpresas list through
     * ID_OPCOES_IMPOSTOS, so it must be set for the entry to be linked.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_OPCOES_IMPOSTOS")
    private OpcoesImpostos opcoesImpostos;
    @OneToMany(mappedBy = "opcoesImpostosEmp", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesImpostosEmpOP> opcoesImpostosEmpOP = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIME_TRIBUTARIO")
    private RegimeTributario regimeTributario;

    public OpcoesImpostosEmp() {
    }
}
