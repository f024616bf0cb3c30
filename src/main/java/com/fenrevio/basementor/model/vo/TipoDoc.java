/*
 * Entity holding nome, aliquotaPis and aliquotaCofins, several Short settings (one of them named
 * tipoDoc like the class), and lazy references to IncidenciaPisCofins, NaturezaBCCredito and
 * Empresa. It also owns a cascaded list of LancContAdicDocFinanceiro children, and
 * TipoDocOpcoesCtbBaixaTit refers to it through ID_TIPO_DOC.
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
public class TipoDoc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaCofins;
    private Double aliquotaPis;
    private Short gerarLancamentoPisCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
    private IncidenciaPisCofins incidenciaPisCofins;
    private Short indOrigCred;
    /**
     * Each child's tipoDoc field owns the link, so set it on every element added. The list starts
     * empty, persist and merge cascade into it, and an element removed from it is deleted on
     * flush.
     */
    @OneToMany(mappedBy = "tipoDoc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LancContAdicDocFinanceiro> lancContAdicionais = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NAT_BC_CREDITO")
    private NaturezaBCCredito natBcCredito;
    private String nome;
    private Short obrigarLancAdicionais;
    private Short tipoTitulo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short tipoDoc;
}
