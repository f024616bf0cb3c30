/*
 * Condition row of a TabelaPrecosDinamica tying a TabelaPrecoBase to a CategoriaPessoa,
 * ClassificacaoClientes, GrupoPessoas, Pessoa and RegiaoTabPrecoDinamica, with two expression
 * evaluators and a Short flag. Every reference is a lazy many-to-one, and nothing here says which
 * may be null or how they combine.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class TabelaPrecosDinamicaCond implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Both evaluator fields have the type AvaliadorExpressoes and differ only by column:
     * ID_AVALIADOR_EXPRESSOES here and ID_AVALIADOR_EXPRESSOE_COMISSAO below.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOES")
    private AvaliadorExpressoes avaliadorExpressoes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOE_COMISSAO")
    private AvaliadorExpressoes avaliadorExpressoesComissao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PRECO_BASE")
    private TabelaPrecoBase tabelaPrecoBase;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_PESSOA")
    private CategoriaPessoa categoriaPessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_CLIENTES")
    private ClassificacaoClientes classificacaoClientes;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_PESSOAS")
    private GrupoPessoas grupoPessoas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REGIAO_TAB_PRECO_DINAMICA")
    private RegiaoTabPrecoDinamica regiaoTabPrecoDinamica;
    /**
     * TabelaPrecosDinamica maps no list of these rows and does not cascade to them, so they are
     * saved and removed on their own.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PREC_DINAMICA")
    private TabelaPrecosDinamica tabelaPrecDinamica;
}
