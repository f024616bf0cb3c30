/*
 * Holds stock options for an Empresa: customSugestCentEst, seven Short flags, dataCadastro and a
 * list of OpcoesEstoqueOp rows that are saved and deleted with it. The Empresa link loads lazily
 * and does not cascade.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class OpcoesEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String customSugestCentEst;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Inverse side: each OpcoesEstoqueOp keeps ID_OPCOES_ESTOQUE, so set its opcoesEstoque when
     * adding it here. Dropping an element from the list deletes its row.
     */
    @OneToMany(mappedBy = "opcoesEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesEstoqueOp> opcoesEstoqueOp = new ArrayList<>();
    private Short usarParamCentEstCliente;
    private Short usarParamCentEstEspecie;
    private Short usarParamCentEstFornecedor;
    /**
     * These column names differ from the field names, so renaming the field keeps the column. The
     * other flags take the provider's default names.
     */
    @Column(name = "USA_PAR_CEN_EST_LOC_PRO_CEN_EST")
    private Short usarParamCentEstLocProdCenEst;
    @Column(name = "USAR_PARAM_CENT_EST_NAT_OPERACA")
    private Short usarParamCentEstNatOperacao;
    private Short usarParamCentEstSubespecie;
    private Short usarParamCentEstUsuario;
    private Date dataCadastro;

    public OpcoesEstoque() {
    }
}
