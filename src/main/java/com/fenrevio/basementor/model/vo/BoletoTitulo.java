/*
 * JPA record for a single boleto issued for a Titulo. It keeps the bank-side data
 * (CarteiraCobranca, InstituicaoValores, convenio, barcode, linha digitável and PIX QR code
 * fields), the payer, amounts and percentages. It also owns two cascaded child lists,
 * ItemAltBoletoHist and LogTitulos. Nothing here computes any value: valorTotal and the other
 * amounts are stored exactly as callers set them.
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
public class BoletoTitulo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * ativo, the calcular flags, emitido and informarValorManual are nullable Short wrappers, so
     * code reading them must handle null as well as their stored values.
     */
    private Short ativo;
    private Short calcularDespBanc;
    private Short calcularJuros;
    private Short calcularMulta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARTEIRA_COBRANCA")
    private CarteiraCobranca carteiraCobranca;
    private String chaveBancaria;
    private String codigoBarras;
    private Date dataCadastro;
    private Date dataLimiteDesconto;
    private Date dataNsu;
    private Date dataVencimento;
    private Short emitido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ENDERECO_COBRANCA")
    private Endereco enderecoCobranca;
    private String idTransacao;
    private Short informarValorManual;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INSTITUICAO_VALORES")
    private InstituicaoValores instituicaoValores;
    private String instrucaoBoleto1;
    private String instrucaoBoleto2;
    private String instrucaoBoleto3;
    private String instrucaoBoleto4;
    /**
     * Both lists are mapped by a boletoTitulo field in the child classes. Children need that field
     * set, and deleting a boleto deletes its ItemAltBoletoHist and LogTitulos rows along with it.
     */
    @OneToMany(mappedBy = "boletoTitulo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemAltBoletoHist> itensAltBoleto = new ArrayList<>();
    private String linhaDigitavel;
    @OneToMany(mappedBy = "boletoTitulo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LogTitulos> logTitulos = new ArrayList<>();
    private String nomeSacado;
    private String nrTitulo;
    private String nsu;
    private String numeroConvenio;
    private String numeroTituloInst;
    /**
     * Percentages and amounts are nullable Double columns, so an unset value reads as null, not
     * 0.0.
     */
    private Double percDesconto;
    private Double percJuros;
    private Double percMulta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    private Short tipoChaveBancaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;
    private Double valorAbatimento;
    private Double valorBase;
    private Double valorBoleto;
    private Double valorDesconto;
    private Double valorDespBanc;
    private Double valorJuros;
    private Double valorMulta;
    private Double valorTotal;
    /**
     * WorkspaceBanco, like every other reference in this class, is lazy and not cascaded; only the
     * two child lists follow this record's lifecycle.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WORKSPACE_BANCO")
    private WorkspaceBanco workspaceBanco;
    private String identificacaoTransacao;
    private String qrCodePix;
    private String qrCodeUrl;

    public BoletoTitulo() {
    }
}
