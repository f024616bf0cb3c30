/*
 * Mutable Lombok model of an NF-e, held as a tree of nested static classes under one root. The
 * root links the identification, issuer, recipient, delivery and pickup places, items, totals,
 * transport, payment, billing, export, purchase and additional-information groups. Nothing here
 * computes, checks or derives a value; the generated getters and setters only read and assign
 * fields. Every field starts null except the lists, which start as empty ArrayLists so callers can
 * append through the getters. Amounts and rates are boxed Double, so an unset value reads as null,
 * and unboxing it into a double throws NullPointerException.
 */
package com.fenrevio.basementorclientwebservices.nfe.model.env.nfe;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.ConstantsNFeResponsavelTecnico;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIdentificacaoLocalDestOperacao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorIEDest;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIndicadorPresenca;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeModalidadeFrete;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperadoraCartao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeProgramaEmissor;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEmissao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoEntSai;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoIntegracaoPagamento;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeFinalidade;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeOperacaoConsumidorFinal;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeTipoImpressao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIntermediadorComerical;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeMeioPagamento;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFeNotaFiscalPropria {

    private NFeNotaFiscalPropria.NFeEmitente emitente;
    /**
     * Items are NFeNotaFiscalPropriaItem objects, one per item; the list keeps insertion order,
     * and nothing ties that order to each item's numeroItem.
     */
    private List<NFeNotaFiscalPropriaItem> itens = new ArrayList<>();
    /**
     * Stored as given; nothing here derives it from identificacao, so the key and the
     * identification data can disagree unless the caller keeps them aligned.
     */
    private String chaveNFe;
    private NFeNotaFiscalPropria.NFeEnderecoEntrega enderecoEntrega;
    private NFeNotaFiscalPropria.NFeIdentificacao identificacao;
    /**
     * A Long held only on this model; NFeLoteFaturamento has a separate identificador of its own,
     * and nothing links the two.
     */
    private Long identificador;
    private NFeNotaFiscalPropria.NFNotaInfoCobranca infoCobranca;
    private NFeNotaFiscalPropria.NFeInfoCompra infoCompra;
    private NFeNotaFiscalPropria.NFeDestinatario infoDestinatario;
    private NFeNotaFiscalPropria.NFeNotaInfoExportacao infoExportacao;
    private NFeNotaFiscalPropria.NFeNotaInfoPagamento infoPagamento;
    private NFeNotaFiscalPropria.NFeNotaInfoTransporte infoTransporte;
    private NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais informacoesAdicionais;
    private NFeNotaFiscalPropria.NFIntermediadorComercial intermediadorComercial;
    private NFeNotaFiscalPropria.NFeLocalRetirada localRetirada;
    /**
     * Starts empty; each entry holds one CNPJ or CPF in a single string, and duplicate entries are
     * not filtered.
     */
    private List<NFeNotaFiscalPropria.NFePessoaAutorizadaDownloadNFe> pessoasAutorizadasDowXML = new ArrayList<>();
    private NFeNotaFiscalPropria.NFeNotaInfoRespTecnico respTecnico;
    private NFeNotaFiscalPropria.NFeNotaInfoTotal total;
    /**
     * Separate from identificacao.versaoEmissor; setting one does not change the other.
     */
    private String versaoNFe;

    public NFeNotaFiscalPropria() {
    }

    /**
     * Both fields are plain strings with no format check; the whole group stays null unless the
     * caller creates it.
     */
    @Getter
    @Setter
    public static class NFIntermediadorComercial {

        private String cnpj;
        private String identificadorIntermediador;

        public NFIntermediadorComercial() {
        }
    }

    /**
     * Pairs an optional invoice with its instalments; instalment values are neither summed nor
     * compared with the invoice here.
     */
    @Getter
    @Setter
    public static class NFNotaInfoCobranca {

        private List<NFeNotaFiscalPropria.NFNotaInfoParcela> parcelas = new ArrayList<>();
        private NFeNotaFiscalPropria.NFNotaInfoFatura infoFatura;

        public NFNotaInfoCobranca() {
        }
    }

    /**
     * The three amounts are independent: an original of 100.0 with a discount of 10.0 does not put
     * 90.0 into valorLiquidoFatura, so the caller has to set it.
     */
    @Getter
    @Setter
    public static class NFNotaInfoFatura {

        private String numeroFatura;
        private Double valorDesconto;
        private Double valorLiquidoFatura;
        private Double valorOriginalFatura;

        public NFNotaInfoFatura() {
        }
    }

    @Getter
    @Setter
    public static class NFNotaInfoParcela {

        /**
         * LocalDate carries no time or zone, unlike the ZonedDateTime fields in NFeIdentificacao.
         */
        private LocalDate dataVencimento;
        private String numeroParcela;
        private Double valorParcela;

        public NFNotaInfoParcela() {
        }
    }

    /**
     * razaoSocial, cnpjCpf and idEstrangeiro sit side by side, and nothing chooses among them; the
     * address reuses NFeEndereco, the same type the issuer uses.
     */
    @Getter
    @Setter
    public static class NFeDestinatario {

        private ConstNFeIndicadorIEDest indicadorIEDestinatario;
        /**
         * One string serves for both CNPJ and CPF, so this class does not tell them apart.
         */
        private String cnpjCpf;
        private String email;
        private NFeNotaFiscalPropria.NFeEndereco endereco;
        private String idEstrangeiro;
        private String inscricaoEstadual;
        private String inscricaoMunicipal;
        private String inscricaoSuframa;
        private String razaoSocial;

        public NFeDestinatario() {
        }
    }

    /**
     * codRegimeTributario is a plain string rather than an enum, so the type does not restrict its
     * codes.
     */
    @Getter
    @Setter
    public static class NFeEmitente {

        private String classificacaoNacionalAtividadesEconomicas;
        private NFeNotaFiscalPropria.NFeEndereco endereco;
        private String inscricaoMunicipal;
        private String cnpjCpf;
        private String codRegimeTributario;
        private String inscricaoEstadual;
        private String inscricaoEstadualSubstituicaoTributaria;
        private String nomeFantasia;
        private String razaoSocial;

        public NFeEmitente() {
        }
    }

    /**
     * Shared by issuer and recipient, so a change here changes both groups; the state is codigoUF
     * here, while the delivery and pickup classes name it uf.
     */
    @Getter
    @Setter
    public static class NFeEndereco {

        private String bairro;
        private String cep;
        private String codigoMunicipio;
        private String codigoPais;
        private String codigoUF;
        private String complemento;
        private String logradouro;
        private String numero;
        private String descricaoMunicipio;
        private String telefone;

        public NFeEndereco() {
        }
    }

    /**
     * Same field set as NFeLocalRetirada but a separate type, so a value of one cannot be assigned
     * to the other, and a field added to one has to be added to the other by hand.
     */
    @Getter
    @Setter
    public static class NFeEnderecoEntrega {

        private String bairro;
        private String cep;
        private String cnpjCpf;
        private String codigoMunicipio;
        private String codigoPais;
        private String complemento;
        private String email;
        private String inscricaoEstadual;
        private String logradouro;
        private String nome;
        private String nomeMunicipio;
        private String numero;
        private String telefone;
        private String uf;

        public NFeEnderecoEntrega() {
        }
    }

    @Getter
    @Setter
    public static class NFeIdentificacao {

        /**
         * Starts empty; each entry references one earlier document.
         */
        private List<NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada> referenciadas = new ArrayList<>();
        private ConstNFeTipoEmissao tipoEmissao;
        private ConstAmbiente ambiente;
        private String codigoMunicipio;
        /**
         * Kept as a string, so leading zeros survive: 00012345 stays 00012345, whereas a numeric
         * type would hold 12345.
         */
        private String codigoRandomico;
        private String codigoUf;
        /**
         * Paired with justificativaEntradaContingencia; nothing here requires the two to be set
         * together or checks them against tipoEmissao.
         */
        private ZonedDateTime dataHoraContigencia;
        /**
         * ZonedDateTime keeps its offset and zone, and equals compares them, so the same instant
         * stored at -03:00 and at UTC are not equal.
         */
        private ZonedDateTime dataHoraEmissao;
        private ZonedDateTime dataHoraSaidaOuEntrada;
        /**
         * An Integer, while the key is a string; nothing recomputes it from chaveNFe.
         */
        private Integer digitoVerificador;
        private ConstNFeFinalidade finalidade;
        private ConstNFeIdentificacaoLocalDestOperacao identificadorLocalDestinoOperacao;
        private ConstNFeIndicadorPresenca indicadorPresencaComprador;
        private String justificativaEntradaContingencia;
        private EnumConstModDocFiscal modelo;
        private String naturezaOperacao;
        private Long numeroNota;
        private ConstNFeOperacaoConsumidorFinal operacaoConsumidorFinal;
        private ConstNFeProgramaEmissor programaEmissor;
        /**
         * A string while numeroNota is a Long, so series "1" and "001" are different values here.
         */
        private String serie;
        private ConstNFeTipoEntSai tipo;
        private ConstNFeTipoImpressao tipoImpressao;
        private ConstNFeIntermediadorComerical tipoIntermediador;
        private String versaoEmissor;

        public NFeIdentificacao() {
        }

        /**
         * A reference can be given as an access key or through either nested group; all three
         * fields can be filled at once because nothing here chooses between them.
         */
        @Getter
        @Setter
        public static class NFeInfoReferenciada {

            private String chaveAcesso;
            private NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoProdutorRuralReferenciada infoNFProdutorRuralReferenciada;
            private NFeNotaFiscalPropria.NFeIdentificacao.NFeInfoReferenciada.NFeInfoModelo1Por1AReferenciada modelo1por1Referenciada;

            public NFeInfoReferenciada() {
            }

            @Getter
            @Setter
            public static class NFeInfoModelo1Por1AReferenciada {

                /**
                 * Year and month are one string whose format is left to the caller; the producer
                 * group below names the same kind of value anoMesEmissao.
                 */
                private String anoMesEmissaoNFe;
                private String cnpj;
                private String codigoUf;
                private String modeloDocumentoFiscal;
                private String numeroDocumentoFiscal;
                /**
                 * serie is an Integer here but a String in NFeIdentificacao, and
                 * numeroDocumentoFiscal is a String here but an Integer in the producer group, so
                 * each group needs its own conversion.
                 */
                private Integer serie;

                public NFeInfoModelo1Por1AReferenciada() {
                }
            }

            @Getter
            @Setter
            public static class NFeInfoProdutorRuralReferenciada {

                private String anoMesEmissao;
                private String cnpjCpfEmitente;
                private String codigoUfEmitente;
                private String ieEmitente;
                private String modeloDocumentoFiscal;
                private Integer numeroDocumentoFiscal;
                private Integer serieDocumentoFiscal;

                public NFeInfoProdutorRuralReferenciada() {
                }
            }
        }
    }

    /**
     * Three free-text strings; the group stays null unless created.
     */
    @Getter
    @Setter
    public static class NFeInfoCompra {

        private String contrato;
        private String notaDeEmpenho;
        private String pedido;

        public NFeInfoCompra() {
        }
    }

    /**
     * Field set identical to NFeEnderecoEntrega, kept as a separate type; both use uf for the
     * state.
     */
    @Getter
    @Setter
    public static class NFeLocalRetirada {

        private String bairro;
        private String cep;
        private String cnpjCpf;
        private String codigoMunicipio;
        private String codigoPais;
        private String complemento;
        private String email;
        private String inscricaoEstadual;
        private String logradouro;
        private String nome;
        private String nomeMunicipio;
        private String numero;
        private String telefone;
        private String uf;

        public NFeLocalRetirada() {
        }
    }

    /**
     * Both are strings; the boarding state is a code string, not an enum.
     */
    @Getter
    @Setter
    public static class NFeNotaInfoExportacao {

        private String codigoUfEmbarqueProduto;
        private String localEmbarqueProdutos;

        public NFeNotaInfoExportacao() {
        }
    }

    /**
     * Free text for the tax authority and for the taxpayer, plus two lists of field-and-content
     * pairs that start empty.
     */
    @Getter
    @Setter
    public static class NFeNotaInfoInformacoesAdicionais {

        private List<NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao> observacoesContribuinte = new ArrayList<>();
        private List<NFeNotaFiscalPropria.NFeNotaInfoInformacoesAdicionais.NFeNotaInfoObservacao> observacoesFisco = new ArrayList<>();
        private String informacoesAdicionaisInteresseFisco;
        private String informacoesComplementaresInteresseContribuinte;

        public NFeNotaInfoInformacoesAdicionais() {
        }

        @Getter
        @Setter
        public static class NFeNotaInfoObservacao {

            /**
             * Paired with identificacaoCampo, which names the field; neither is checked for blank.
             */
            private String conteudoCampo;
            private String identificacaoCampo;

            public NFeNotaInfoObservacao() {
            }
        }
    }

    @Getter
    @Setter
    public static class NFeNotaInfoPagamento {

        /**
         * One entry per payment method; nothing sums valorPagamento across entries or compares the
         * sum with the note total.
         */
        private List<NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento> detalhamentoFormasPagamento = new ArrayList<>();

        public NFeNotaInfoPagamento() {
        }

        @Getter
        @Setter
        public static class NFeNotaInfoFormaPagamento {

            /**
             * Stays null unless set; operadoraCartao and tipoIntegracao are enums, so only their
             * constants can be stored.
             */
            private NFeNotaFiscalPropria.NFeNotaInfoPagamento.NFeNotaInfoFormaPagamento.NFeNotaInfoCartao cartao;
            private String descricaoMeioPagamento;
            private ConstNFeMeioPagamento meioPagamento;
            private Double valorPagamento;

            public NFeNotaInfoFormaPagamento() {
            }

            @Getter
            @Setter
            public static class NFeNotaInfoCartao {

                private String cnpj;
                private String numeroAutorizacaoOperacaoCartao;
                private ConstNFeOperadoraCartao operadoraCartao;
                private ConstNFeTipoIntegracaoPagamento tipoIntegracao;

                public NFeNotaInfoCartao() {
                }
            }
        }
    }

    /**
     * Each field is typed ConstantsNFeResponsavelTecnico rather than String, so the CNPJ, name,
     * e-mail and phone come from that type's values and are not free text per note.
     */
    @Getter
    @Setter
    public static class NFeNotaInfoRespTecnico {

        private ConstantsNFeResponsavelTecnico cnpj;
        private ConstantsNFeResponsavelTecnico contatoNome;
        private ConstantsNFeResponsavelTecnico email;
        private ConstantsNFeResponsavelTecnico telefone;

        public NFeNotaInfoRespTecnico() {
        }
    }

    /**
     * None of the totals is computed from the items here; after an item changes, the caller has to
     * update these fields.
     */
    @Getter
    @Setter
    public static class NFeNotaInfoTotal {

        private NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoICMSTotal icmsTotal;
        private NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoISSQNTotal issqnTotal;
        private NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoRetencoesTributos retencoesTributos;

        public NFeNotaInfoTotal() {
        }

        @Getter
        @Setter
        public static class NFeNotaInfoICMSTotal {

            private Double baseCalculoICMS;
            private Double baseCalculoICMSST;
            private Double outrasDespesasAcessorias;
            private Double valorCOFINS;
            private Double valorICMSDesonerado;
            private Double valorICMSFundoCombatePobreza;
            private Double valorICMSPartilhaDestinatario;
            /**
             * The name is spelled as it stands, and the generated accessors follow it, e.g.
             * getValorICMSPartilhaRementente.
             */
            private Double valorICMSPartilhaRementente;
            private Double valorPIS;
            private Double valorTotalDesconto;
            private Double valorTotalDosProdutosServicos;
            private Double valorTotalFrete;
            private Double valorTotalFundoCombatePobreza;
            private Double valorTotalFundoCombatePobrezaST;
            private Double valorTotalFundoCombatePobrezaSTRetido;
            private Double valorTotalICMS;
            private Double valorTotalICMSST;
            private Double valorTotalII;
            private Double valorTotalIPI;
            private Double valorTotalIPIDevolvido;
            /**
             * Not computed: items totalling 100.0 with 10.0 of freight leave this null until the
             * caller writes 110.0 into it.
             */
            private Double valorTotalNFe;
            private Double valorTotalSeguro;
            private Double valorTotalTributos;

            public NFeNotaInfoICMSTotal() {
            }
        }

        @Getter
        @Setter
        public static class NFeNotaInfoISSQNTotal {

            private Double baseCalculoISS;
            /**
             * A date only, with no time.
             */
            private LocalDate dataPrestacaoServico;
            private Double valorCOFINSsobreServicos;
            private Double valorPISsobreServicos;
            private Double valorTotalISS;
            private Double valorTotalServicosSobNaoIncidenciaNaoTributadosICMS;

            public NFeNotaInfoISSQNTotal() {
            }
        }

        /**
         * Withheld amounts and their bases are separate fields, with no calculation between them.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoRetencoesTributos {

            private Double baseCalculoIRRF;
            private Double baseCalculoRetencaoPrevidenciaSocial;
            private Double valorRetencaoPrevidenciaSocial;
            private Double valorRetidoCOFINS;
            private Double valorRetidoCSLL;
            private Double valorRetidoIRRF;
            private Double valorRetidoPIS;

            public NFeNotaInfoRetencoesTributos() {
            }
        }
    }

    /**
     * The two lists start empty; the transporter and the vehicle stay null until set, and
     * modalidadeFrete is an enum.
     */
    @Getter
    @Setter
    public static class NFeNotaInfoTransporte {

        private List<NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoReboque> reboques = new ArrayList<>();
        private NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeInfoTransportador transportador;
        private List<NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume> volumes = new ArrayList<>();
        private ConstNFeModalidadeFrete modalidadeFrete;
        private NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVeiculo veiculo;

        public NFeNotaInfoTransporte() {
        }

        /**
         * The transporter's address is held in enderecoComplemento, nomeMunicipio and uf, not in
         * the shared NFeEndereco type.
         */
        @Getter
        @Setter
        public static class NFeInfoTransportador {

            private String cnpjCpf;
            private String enderecoComplemento;
            private String inscricaoEstadual;
            private String nomeMunicipio;
            private String razaoSocial;
            private String uf;

            public NFeInfoTransportador() {
            }
        }

        /**
         * Repeats the plate, state and registration of NFeNotaInfoVeiculo, but the state field is
         * codigoUf here and uf there.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoReboque {

            private String codigoUf;
            private String placaVeiculo;
            private String registroNacionalTransportadorCarga;

            public NFeNotaInfoReboque() {
            }
        }

        @Getter
        @Setter
        public static class NFeNotaInfoVeiculo {

            private String placaVeiculo;
            private String registroNacionalTransportadorCarga;
            private String uf;

            public NFeNotaInfoVeiculo() {
            }
        }

        /**
         * The volume count is a Long and the weights are Double; none of them is derived from the
         * items.
         */
        @Getter
        @Setter
        public static class NFeNotaInfoVolume {

            private String especieVolumesTransportados;
            /**
             * Starts empty for each volume; each seal holds one string.
             */
            private List<NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume.NFeNotaInfoLacre> lacres = new ArrayList<>();
            private String marca;
            private String numeracaoVolumesTransportados;
            private Double pesoBruto;
            private Double pesoLiquido;
            private Long quantidadeVolumesTransportados;

            public NFeNotaInfoVolume() {
            }

            @Getter
            @Setter
            public static class NFeNotaInfoLacre {

                private String numeroLacres;

                public NFeNotaInfoLacre() {
                }
            }
        }
    }

    /**
     * Each authorised person is a single CNPJ or CPF string.
     */
    @Getter
    @Setter
    public static class NFePessoaAutorizadaDownloadNFe {

        private String cnpjCpf;

        public NFePessoaAutorizadaDownloadNFe() {
        }
    }
}
