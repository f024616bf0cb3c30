/*
 * Maps an agronomic prescription with its number, status, sync code, issue, creation and update
 * dates and cancellation reason, linking lazily to an invoice, a field plot, three technician
 * records, a billing unit and an order. Its item list cascades every operation, so items are saved
 * and deleted along with the prescription.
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
public class ReceitaAgronomica implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codSincronizacao;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Date dataEmissao;
    /** No orphan removal: issuing replaces the list with the saved items (CliWebReceitaAgronomicaImpl.emitirItens). */
    @OneToMany(mappedBy = "receitaAgronomica", cascade = CascadeType.ALL)
    private List<ItemReceitaAgronomica> itemReceitaAgronomica = new ArrayList<>();
    /**
     * Lazy reference; the invoice loads only when read inside a persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_PROPRIA")
    private NotaFiscalPropria notaPropria;
    /**
     * Long, so the number can exceed the Integer range.
     */
    private Long nrReceita;
    private Short status;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TALHAO_PROPRIEDADE")
    private TalhaoPropriedade talhaoPropriedade;
    /**
     * The three technician references sit on separate columns and can be set independently of one
     * another.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TECNICO_AGRICART")
    private TecnicoAgricolaART tecnicoAgricART;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TECNICO_AGRICCREA")
    private TecnicoAgricolaCREA tecnicoAgricCREA;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TECNICO_AGRICOLA")
    private TecnicoAgricola tecnicoAgricola;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FAT_CLIENTE")
    private UnidadeFatCliente unidadeFatCliente;
    private String motivoCancelamento;
    private String nrARTVinculada;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    private Pedido pedido;
}
