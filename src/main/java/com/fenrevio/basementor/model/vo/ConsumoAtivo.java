/*
 * Maps one consumption record for an equipment item. It links lazily to a company, driver, service
 * order, requisition, control-point type, collection, own invoice and requesting person, and it
 * owns its item lines. Current and previous odometer readings and a collected value sit beside
 * several dates, one of them a Timestamp. Saving or deleting this row carries through to the item
 * lines but not to any of the referenced records.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.sql.Timestamp;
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
public class ConsumoAtivo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoCTF;
    private Date dataCadastro;
    private Date dataConsumo;
    private Timestamp dataHoraColeta;
    private Date dataMovimentacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EQUIPAMENTO")
    private Equipamento equipamento;
    private Double hodometro;
    /**
     * The child's consumoAtivo field owns the foreign key, so each item added here must also have
     * consumoAtivo set to this record, or it is saved without the link. Removing an item from the
     * list deletes it.
     */
    @OneToMany(mappedBy = "consumoAtivo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemConsumoAtivo> itemConsumoAtivo = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTORISTA")
    private Motorista motorista;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_SERVICO")
    private OrdemServico ordemServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REQUISICAO")
    private Requisicao requisicao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_PONTO_CONTROLE_COLETA")
    private TipoPontoControle tipoPontoControleColeta;
    private Integer valorColeta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLETA")
    private Coleta coleta;
    private Short consumoGeradoProFrota;
    private Short gerarColeta;
    private Double hodometroAnterior;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA_CONSUMO")
    private NotaFiscalPropria notaFiscalPropriaConsumo;
    private Long nrDocOrigem;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SOLICITANTE")
    private Pessoa solicitante;

    public ConsumoAtivo() {
    }
}
