/*
 * Maps one supplier mapping rule: a Fornecedor, two NaturezaOperacao links (plain and Saida), a
 * utilizaProdutoDiferente flag and a registration date, scoped by four child lists of stock
 * centres, companies, suppliers and items. Each child list is owned by the child's
 * deParaFornecedor field and is cascaded, so saving or deleting the rule does the same to its
 * children, and a child removed from a list is deleted. toString gives only the identifier.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class DeParaFornecedor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Starts empty; when adding a child, also set its deParaFornecedor to this rule, otherwise its
     * foreign key stays null.
     */
    @OneToMany(mappedBy = "deParaFornecedor", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DeParaFornecedorCentroEstoque> centroEstoques = new ArrayList<>();
    @OneToMany(mappedBy = "deParaFornecedor", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DeParaFornecedorEmpresa> empresas = new ArrayList<>();
    @OneToMany(mappedBy = "deParaFornecedor", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DeParaFornecedorForn> fornecedores = new ArrayList<>();
    @OneToMany(mappedBy = "deParaFornecedor", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DeParaFornecedorItem> itens = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    private Short utilizaProdutoDiferente;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR")
    private Fornecedor fornecedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO_SAIDA")
    private NaturezaOperacao naturezaOperacaoSaida;

    public DeParaFornecedor() {
    }

    /**
     * The supplier mapping's number (its identifier), as the texts that name it show it; it carries
     * no other name.
     */
    @Override
    public String toString() {
        // String.valueOf on a null Long yields the text null, so an unsaved rule prints that.
        return String.valueOf(identificador);
    }
}
