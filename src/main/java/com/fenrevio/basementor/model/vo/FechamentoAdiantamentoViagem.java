/*
 * Closes a travel advance: the advance, company, dates, amounts and balances, a closing Titulo,
 * and the expense lines it owns. The lines link back through their own adiantamentoViagem field,
 * and cascade ALL with orphan removal ties their life to this closing.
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
public class FechamentoAdiantamentoViagem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ADIANTAMENTO_VIAGEM")
    private AdiantamentoViagem adiantamentoViagem;
    private Date dataCadastro;
    private Date dataFechamento;
    /**
     * Each line must have adiantamentoViagem set to this closing, since that field writes the key;
     * a line removed from the list is deleted.
     */
    @OneToMany(mappedBy = "adiantamentoViagem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<FechamAdiantamentoViagem> despesas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Cascade ALL: saving or removing the closing does the same to its Titulo.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_TITULO_FECHAMENTO")
    private Titulo tituloFechamento;
    private Double valorAdiantamento;
    /**
     * Starts at 0.0 instead of null; nothing here sums it from despesas.
     */
    private Double valorDespesas = 0.0;
    private String integracao;
    private Double saldoAdiantamento;
    private Double saldoAnterior;

    public FechamentoAdiantamentoViagem() {
    }

    /**
     * The closing's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // Before the key is generated identificador is null, so this returns the text "null".
        return String.valueOf(identificador);
    }
}
