/*
 * Mutable bean for a whole consumer note: header ids and codes, dates, totals, customer, delivery
 * and transport blocks, lists of items, payments, observations, volumes and receitas, plus the raw
 * and authorised XML text. Lombok generates each getter and setter. No field is initialised, so
 * lists and nested objects are null until set. Getters return the stored objects themselves, so
 * appending to xml or adding to itens through a getter changes this note.
 */
package com.fenrevio.touchvomodel.vo.nfce.v14;

import com.fenrevio.touchvomodel.vo.nfce.DTONFCeConsumidor;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeEnderecoEntrega;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeInutilizacao;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeLoteNotas;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeObsContrib;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeObsFisco;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCePessoa;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeTotalizadores;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCeTransp;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFCeCancelamentoV13;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFeRecAgrV13;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFeVolumeV13;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
/**
 * Payload 14 of a note synced from the POS; converted to NFCe by property name like payload 13, whose
 * cancellation, prescription and volume types it shares.
 */
public class DTONFCeV14 {

    private String ambiente;
    private String chaveNFCe;
    private String codigoCSCContribuinte;
    private DTONFCeTransp dadosTransporte;
    private Date dataAutorizacao;
    private Date dataEmissao;
    private Date dataPrevSaida;
    private String digestValue;
    private String digitoVerificador;
    private Long empresaIdentificador;
    private DTONFCeEnderecoEntrega enderecoEntrega;
    private Long finalidadeEmNFeIdentificador;
    private String finalidadeEmissao;
    private String formatoImpressao;
    private String identificadorCSCContribuinte;
    private Short indicadorConsumidorFinal;
    private Short indicadorPresencaConsumidor;
    private DTONFCeInutilizacao inutilizacaoNFe;
    private DTONFCeLoteNotas loteNotas;
    private Long modeloDocFiscalIdentificador;
    private String motivo;
    private Long naturezaOperacaoIdentificador;
    private Long nfCeCaixaIdentificador;
    /**
     * nfCeCancelamento and nfceCancelamentoAnterior hold two separate cancellation records of the
     * same type. Their names differ in case, which gives the accessors getNfCeCancelamento and
     * getNfceCancelamentoAnterior.
     */
    private DTONFCeCancelamentoV13 nfCeCancelamento;
    private DTONFCeConsumidor nfCeConsumidor;
    private String nfCeControleCaixaSerialForSinc;
    private DTONFCeCancelamentoV13 nfceCancelamentoAnterior;
    private DTONFCePessoa nfcePessoa;
    private String nrProtocolo;
    private Long numero;
    private Integer numeroRandomico;
    private Long objObsGeralContribIdentificador;
    private Long objObsGeralFiscoIdentificador;
    private List<DTONFCeItemV14> itens;
    private List<DTONFCeObsContrib> obsContribuinte;
    private List<DTONFCeObsFisco> obsFisco;
    private String obsGeralContrib;
    private String obsGeralFisco;
    private List<DTONFCePagamentoV14> pagamentos;
    /**
     * Spelled with Sync where the other serial fields use Sinc, so name-based lookups must use
     * this exact spelling.
     */
    private String pedidoSerialForSync;
    private String periodoEmissaoNFCeSerialForSinc;
    private String periodoEmissaoNFeSerialForSinc;
    private Long pessoaAutorizadaIdentificador;
    private List<DTONFeRecAgrV13> receitasAgronomicas;
    private Long representanteIdentificador;
    private String serialForSinc;
    private String serie;
    /**
     * Integer here, while the item and payment status fields are Short.
     */
    private Integer status;
    /**
     * tipoAmbiente is a Short kept apart from the String ambiente; neither is derived from the
     * other here.
     */
    private Short tipoAmbiente;
    private Short tipoEmissao;
    private Short tipoEntSai;
    private DTONFCeTotalizadores totalizadores;
    private Long unidadeFatClienteIdentificador;
    private String urlConsulta;
    private String urlQrCode;
    private String versaoAplicativo;
    private Long versaoNfeIdentificador;
    private String versaoPdv;
    private List<DTONFeVolumeV13> volumes;
    /**
     * StringBuilder rather than String, so the text can grow in place; sharing one builder between
     * notes would share its content.
     */
    private StringBuilder xml;
    private StringBuilder xmlAutorizacao;
}
