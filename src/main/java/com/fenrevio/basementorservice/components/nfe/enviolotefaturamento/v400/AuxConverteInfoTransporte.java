/*
 * Builds the transport group of an outgoing NF-e from the internal invoice record.
 * getInfoTransporte maps the freight code to a freight modality. It adds the carrier unless the
 * code is 9, then compares the client's and the company's states. Vehicle and trailer groups are
 * added only when that comparison is not interstate, and the volumes come last. Helpers return
 * null or empty lists when their source data is blank, so those groups stay out of the output. The
 * billing options given to the constructor are read only while building volumes, to decide whether
 * a mark is written.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeIdentificacaoLocalDestOperacao;
import com.fenrevio.basementor.constants.enums.nfe.sefaz.ConstNFeModalidadeFrete;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.DadosTransNfPropria;
import com.fenrevio.basementor.model.vo.LacreVolumeNFe;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.VolumeNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria.NFeNotaInfoTransporte;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeInfoTransportador;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoReboque;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVeiculo;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria.NFeNotaInfoTransporte.NFeNotaInfoVolume;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertInfoTransporte;

import java.util.ArrayList;
import java.util.List;

public class AuxConverteInfoTransporte extends BaseNFeMethods implements InterfaceConvertInfoTransporte {

    /**
     * Billing options from the constructor; getVolumes reads getNaoImpMarcaDanfe from it, so it
     * must be non-null before volumes are converted.
     */
    OpcoesFaturamento opcoesFaturamento;

    public AuxConverteInfoTransporte(OpcoesFaturamento opcoesFaturamento) {
        this.opcoesFaturamento = opcoesFaturamento;
    }

    @Override
    public NFeNotaInfoTransporte getInfoTransporte(NotaFiscalPropria nf) {
        NFeNotaInfoTransporte t = new NFeNotaInfoTransporte();
        DadosTransNfPropria d = nf.getDadosTransNfPropria();
        t.setModalidadeFrete(getModalidadeFrete(d));
        // A freight code of 9 means no freight, so no carrier group is set. Any other code,
        // including null, goes to getTransportador, which returns null when the invoice has no
        // carrier.
        if (isEquals(d.getTipoFrete().getFretePorConta(), Short.valueOf((short) 9))) {
            //SEM FRETE
        } else {
            t.setTransportador(getTransportador(d.getTransportador()));
        }

        // Takes the client's state from its billing unit's address and the company's state from
        // its own address. Every link in both chains must be set, or this line throws.
        ConstNFeIdentificacaoLocalDestOperacao idDest = getLocalDestinoOperacao(
                nf.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                nf.getEmpresa().getPessoa().getEndereco().getCidade().getUf());
        // Vehicle and trailers are sent only for internal or foreign operations. getVeiculo may
        // return null and getReboques may return an empty list, so either can add nothing.
        if (!isEquals(idDest, ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERESTADUAL)) {
            t.setVeiculo(getVeiculo(d));
            t.getReboques().addAll(getReboques(d));
        }
        // Volumes are added whatever the operation type; getVolumes returns an empty list when the
        // invoice has none.
        t.getVolumes().addAll(getVolumes(nf));
        return t;
    }

    /**
     * getTipoFrete() is dereferenced without a check, so it must be set. Codes 0 to 4 map one to
     * one onto the modality constants, for example 3 gives PROPRIO_POR_CONTA_DO_REMETENTE. A null
     * code, 9 or any unlisted value such as 5 falls through to SEM_OCORRENCIA_TRANSPORTE.
     */
    ConstNFeModalidadeFrete getModalidadeFrete(DadosTransNfPropria d) {
        Short tpFrete = d.getTipoFrete().getFretePorConta();
        //ENUM TIPO FRETE
        //0- Emitente de NF
        //1- Destinatário
        //2- Terceiros
        //3- Próprio por conta do Remetente
        //4- Próprio por conta do Destinatário
        //9- Sem frete

        //ENUM NFE MODALIDADE FRETE

        // 0- Por conta do remetente 1 - Por conta do destinatário 2 – Por Conta de terceiros 3 - Transporte próprio por conta do remetente
        // 4 - Transporte próprio por conta do destinatário  9 - Sem Ocorrencia de transporte

        if (tpFrete != null && tpFrete == 0) {
            return ConstNFeModalidadeFrete.CONTRATACAO_POR_CONTA_DO_REMETENTE;
        }
        if (tpFrete != null && tpFrete == 1) {
            return ConstNFeModalidadeFrete.CONTRATACAO_POR_CONTA_DO_DESTINATARIO;
        }
        if (tpFrete != null && tpFrete == 2) {
            return ConstNFeModalidadeFrete.CONTRATACAO_POR_CONTA_DE_TERCEIROS;
        }
        if (tpFrete != null && tpFrete == 3) {
            return ConstNFeModalidadeFrete.PROPRIO_POR_CONTA_DO_REMETENTE;
        }
        if (tpFrete != null && tpFrete == 4) {
            return ConstNFeModalidadeFrete.PROPRIO_POR_CONTA_DO_DESTINATARIO;
        }
        return ConstNFeModalidadeFrete.SEM_OCORRENCIA_TRANSPORTE;
    }

    NFeNotaInfoTransporte.NFeInfoTransportador getTransportador(Transportador transportador) {
        final String SEPARADOR = ",";
        if (transportador == null) {
            return null;
        }
        NFeInfoTransportador tr = new NFeInfoTransportador();
        // The document number is set only when it is not empty after refinaNull; otherwise the
        // field is left unset rather than sent blank.
        String cpfCnpj = refinaNull(transportador.getPessoa().getComplemento().getCnpj());
        if (!isEmptyString(cpfCnpj)) {
            tr.setCnpjCpf(cpfCnpj);
        }
        tr.setRazaoSocial(refinaXMLNull(transportador.getPessoa().getNome()));
        tr.setInscricaoEstadual(refinaNull(transportador.getPessoa().getComplemento().getInscEst()));

        // LOGRADOURO
        StringBuilder sb = new StringBuilder();
        // Builds one address line from street, number and district, joined by commas and skipping
        // a null number or district. For example "Rua A", 12, "Centro" gives "Rua A,12,Centro",
        // while a null district gives "Rua A,12".
        sb.append(transportador.getPessoa().getEndereco().getLogradouro());
        if (transportador.getPessoa().getEndereco().getNumero() != null) {
            sb.append(SEPARADOR).append(transportador.getPessoa().getEndereco().getNumero());
        }
        if (transportador.getPessoa().getEndereco().getBairro() != null) {
            sb.append(SEPARADOR).append(transportador.getPessoa().getEndereco().getBairro());
        }
        // The joined line is cut to its first 60 characters; a 75-character line keeps characters
        // 0 to 59.
        if (sb.length() > 60) {
            sb = new StringBuilder(sb.substring(0, 60));
        }
        tr.setEnderecoComplemento(refinaXMLNull(sb.toString()));
        tr.setNomeMunicipio(refinaXML(transportador.getPessoa().getEndereco().
                getCidade().getDescricao()));
        // The carrier's state comes from the state sigla of its city, so the city and its state
        // must be set.
        tr.setUf(transportador.getPessoa().getEndereco().getCidade().getUf().getSigla());
        return tr;
    }

    /**
     * The foreign check runs first and compares the client sigla case-insensitively with
     * EnumConstUF.EX's value, so foreign clients are never classed as internal or interstate.
     * Otherwise the two states are compared through UnidadeFederativa.equals.
     */
    ConstNFeIdentificacaoLocalDestOperacao getLocalDestinoOperacao(UnidadeFederativa ufCliente, UnidadeFederativa ufEmpresa) {
        if (ufCliente.getSigla().equalsIgnoreCase(EnumConstUF.EX.getValue())) {
            //EXTERIOR
            return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_COM_EXTERIOR;
        }
        if (ufCliente.equals(ufEmpresa)) {
            return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERNA;
        }

        return ConstNFeIdentificacaoLocalDestOperacao.OPERACAO_INTERESTADUAL;
    }

    /**
     * Returns null only when both the ANTT registration and the plate refine to null. A state
     * alone does not create the group, and if only one of the two is present the other is sent as
     * null.
     */
    NFeNotaInfoTransporte.NFeNotaInfoVeiculo getVeiculo(DadosTransNfPropria d) {
        String insc = refinaXMLNull(d.getInscricaoAntt());
        String placa = refinaXMLNull(d.getPlacaVeiculo());
        String uf = refinaXMLNull(d.getUfPlacaVeiculo());

        if (insc == null && placa == null) {
            return null;
        }

        NFeNotaInfoVeiculo v = new NFeNotaInfoVeiculo();
        v.setPlacaVeiculo(placa);
        v.setRegistroNacionalTransportadorCarga(insc);
        v.setUf(uf);
        return v;
    }

    /**
     * Checks two fixed trailer slots in order, slot 1 then slot 2, each by the same rule as
     * getVeiculo, so the list holds zero to two entries. A filled slot 2 is still added when slot
     * 1 is empty.
     */
    List<NFeNotaInfoTransporte.NFeNotaInfoReboque> getReboques(DadosTransNfPropria d) {
        List reb = new ArrayList();
        {
            String insc = refinaXMLNull(d.getInscricaoAnttReboque1());
            String placa = refinaXMLNull(d.getPlacaReboque1());
            String uf = refinaXMLNull(d.getUfPlacaReboque1());

            if (insc == null && placa == null) {
            } else {
                NFeNotaInfoReboque v = new NFeNotaInfoReboque();
                v.setPlacaVeiculo(placa);
                v.setRegistroNacionalTransportadorCarga(insc);
                v.setCodigoUf(uf);

                reb.add(v);
            }
        }

        {
            String insc = refinaXMLNull(d.getInscricaoAnttReboque2());
            String placa = refinaXMLNull(d.getPlacaReboque2());
            String uf = refinaXMLNull(d.getUfPlacaReboque2());

            if (insc == null && placa == null) {
            } else {
                NFeNotaInfoReboque v = new NFeNotaInfoReboque();
                v.setPlacaVeiculo(placa);
                v.setRegistroNacionalTransportadorCarga(insc);
                v.setCodigoUf(uf);

                reb.add(v);
            }
        }


        return reb;
    }

    /**
     * A null or empty volume list gives an empty result.
     */
    List<NFeNotaInfoVolume> getVolumes(NotaFiscalPropria nf) {
        List vol = new ArrayList();
        List<VolumeNFe> volumes = nf.getVolumes();
        if (volumes != null) {
            if (volumes.size() > 0) {
                for (VolumeNFe vf : volumes) {
                    NFeNotaInfoVolume v = new NFeNotaInfoVolume();
                    // The quantity is narrowed through intValue() before being widened to long, so
                    // getQuantidade() must be non-null.
                    v.setQuantidadeVolumesTransportados((long) vf.getQuantidade().intValue());
                    if (vf.getEmbalagem() != null) {
                        v.setEspecieVolumesTransportados(refinaXML(vf.getEmbalagem().getNome()));
                    }
                    // The mark is written only when the option is not 1; the Short is unboxed for
                    // the comparison, so it must be set. A mark that is blank after trimming is
                    // replaced by the invoice number.
                    if (opcoesFaturamento.getNaoImpMarcaDanfe() != (short) 1) {
                        if (vf.getMarca() != null && vf.getMarca().trim().length() > 0) {
                            v.setMarca(refinaXMLNull(vf.getMarca()));
                        } else {
                            v.setMarca(refina(nf.getNumeroNota()));
                        }
                    }
                    v.setNumeracaoVolumesTransportados(formatarNumerosNullCaso0(vf.getNumeroVolume()));
                    // Both weights are formatted with 3 decimal places through the base helper
                    // that handles zero values.
                    v.setPesoLiquido(formatarNumerosNullCaso0(vf.getPesoLiquido(), 3));
                    v.setPesoBruto(formatarNumerosNullCaso0(vf.getPesoBruto(), 3));
                    // vf.getLacres() is iterated directly by getLacresVolumesNFe, so each volume
                    // needs a non-null seal list.
                    v.getLacres().addAll(getLacresVolumesNFe(vf.getLacres()));
                    // A volume is kept only if at least one of species, quantity, mark, numbering,
                    // weights or seals holds a value.
                    if (v.getEspecieVolumesTransportados() == null
                            && v.getQuantidadeVolumesTransportados() == null
                            && v.getMarca() == null
                            && v.getNumeracaoVolumesTransportados() == null
                            && v.getPesoBruto() == null
                            && v.getPesoLiquido() == null
                            && (v.getLacres() == null || v.getLacres().isEmpty())) {
                    } else {
                        vol.add(v);
                    }

                }
            }
        }
        return vol;
    }

    /**
     * Creates one seal entry per input seal, keeping the input order; an empty list gives an empty
     * result.
     */
    List<NFeNotaInfoVolume.NFeNotaInfoLacre> getLacresVolumesNFe(List<LacreVolumeNFe> lacres) {
        List lista = new ArrayList();
        for (LacreVolumeNFe l : lacres) {
            NFeNotaInfoVolume.NFeNotaInfoLacre lacre = new NFeNotaInfoVolume.NFeNotaInfoLacre();
            lacre.setNumeroLacres(l.getLacre());
            lista.add(lacre);
        }
        return lista;
    }

}
