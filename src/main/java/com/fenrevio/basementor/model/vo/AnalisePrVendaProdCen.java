/*
 * Maps one scenario of a sale-price analysis: a described result tied to an AnalisePrVendaProd, an
 * optional AnalisePrVendaProdTab, an AvaliadorExpressoes and a list of variables. The variables
 * are AnalisePrVendaProdCenVar rows that point back through analisePrVendaProdCen and are saved
 * and deleted with the scenario.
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
public class AnalisePrVendaProdCen implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_PR_VENDA_PROD")
    private AnalisePrVendaProd analisePrVendaProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ANALISE_PR_VENDA_PROD_TAB")
    private AnalisePrVendaProdTab analisePrVendaProdTab;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AVALIADOR_EXPRESSOES")
    private AvaliadorExpressoes avaliadorExpressoes;
    /**
     * Starts at 0 for new scenarios rather than null.
     */
    private Short cenarioEscolhido = 0;
    private String descricao;
    private Short informarManual;
    private Double resultado;
    private Short tipoAnalise;
    /**
     * Removing a variable from this list deletes its row on flush.
     */
    @OneToMany(mappedBy = "analisePrVendaProdCen", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AnalisePrVendaProdCenVar> variaveis = new ArrayList<>();

    public AnalisePrVendaProdCen() {
    }
}
