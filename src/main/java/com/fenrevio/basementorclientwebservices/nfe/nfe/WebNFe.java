/*
 * Converts an NF-e XML string into the project's NFeNotaFiscalPropria model. readXMLNFeProc parses
 * the text with the library's DFPersister, then hands each part of the note info to a private
 * mapper: identification, issuer, recipient and each item. Issuer and recipient both send their
 * address through the shared endereco mapper, and item quantities and amounts go through numero to
 * turn text into Double. The class holds no fields, so one instance can serve any number of calls.
 */
package com.fenrevio.basementorclientwebservices.nfe.nfe;

import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropriaItem;
import com.fincatto.documentofiscal.DFUnidadeFederativa;
import com.fincatto.documentofiscal.nfe400.classes.NFEndereco;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNota;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfo;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoDestinatario;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoEmitente;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoIdentificacao;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItem;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaInfoItemProduto;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.utils.DFPersister;

/**
 * Reads an authorized NF-e (nfeProc, or a bare NFe) into the project's NF-e model: key,
 * identification, issuer and recipient with their addresses, and the items with their products
 * (what the checks of third-party notes compare with the registers).
 */
public class WebNFe {

    public WebNFe() {
    }

    /**
     * Returns a newly built model on each call; any parse error from the persister reaches the
     * caller through the declared Exception.
     */
    public NFeNotaFiscalPropria readXMLNFeProc(String texto) throws Exception {
        DFPersister persister = new DFPersister(false);
        // The root is chosen by a plain substring test: text containing "nfeProc" anywhere is read
        // as NFNotaProcessada and its inner note unwrapped, and any other text is read as a bare
        // NFNota.
        NFNota nota = texto.contains("nfeProc")
                ? persister.read(NFNotaProcessada.class, texto).getNota()
                : persister.read(NFNota.class, texto);
        NFNotaInfo info = nota.getInfo();

        NFeNotaFiscalPropria nf = new NFeNotaFiscalPropria();
        nf.setChaveNFe(info.getChaveAcesso());
        nf.setVersaoNFe(info.getVersao());
        nf.setIdentificacao(identificacao(info.getIdentificacao()));
        nf.setEmitente(emitente(info.getEmitente()));
        nf.setInfoDestinatario(destinatario(info.getDestinatario()));
        // A missing item list adds no items; otherwise items are appended in the note's order,
        // each converted by item.
        if (info.getItens() != null) {
            for (NFNotaInfoItem item : info.getItens()) {
                nf.getItens().add(item(item));
            }
        }
        return nf;
    }

    /**
     * Unlike the other mappers this one has no null guard, so the note must carry its
     * identification. The UF enum becomes its IBGE code and the note number a Long, and a null in
     * either source gives null rather than an error.
     */
    private NFeNotaFiscalPropria.NFeIdentificacao identificacao(NFNotaInfoIdentificacao id) {
        NFeNotaFiscalPropria.NFeIdentificacao i = new NFeNotaFiscalPropria.NFeIdentificacao();
        i.setCodigoUf(id.getUf() == null ? null : id.getUf().getCodigoIbge());
        i.setCodigoMunicipio(id.getCodigoMunicipio());
        i.setCodigoRandomico(id.getCodigoRandomico());
        i.setNaturezaOperacao(id.getNaturezaOperacao());
        i.setSerie(id.getSerie());
        i.setNumeroNota(id.getNumeroNota() == null ? null : Long.valueOf(id.getNumeroNota()));
        i.setDataHoraEmissao(id.getDataHoraEmissao());
        i.setDataHoraSaidaOuEntrada(id.getDataHoraSaidaOuEntrada());
        i.setDigitoVerificador(id.getDigitoVerificador());
        return i;
    }

    private NFeNotaFiscalPropria.NFeEmitente emitente(NFNotaInfoEmitente e) {
        if (e == null) {
            return null;
        }
        NFeNotaFiscalPropria.NFeEmitente r = new NFeNotaFiscalPropria.NFeEmitente();
        // CNPJ takes precedence over CPF, so an issuer with both keeps the CNPJ, and with neither
        // the field is null.
        r.setCnpjCpf(e.getCnpj() != null ? e.getCnpj() : e.getCpf());
        r.setRazaoSocial(e.getRazaoSocial());
        r.setNomeFantasia(e.getNomeFantasia());
        r.setInscricaoEstadual(e.getInscricaoEstadual());
        r.setInscricaoEstadualSubstituicaoTributaria(e.getInscricaoEstadualSubstituicaoTributaria());
        r.setInscricaoMunicipal(e.getInscricaoMunicipal());
        r.setClassificacaoNacionalAtividadesEconomicas(e.getClassificacaoNacionalAtividadesEconomicas());
        // The tax regime enum is stored as its code, or null when the note has none.
        r.setCodRegimeTributario(e.getRegimeTributario() == null ? null : e.getRegimeTributario().getCodigo());
        r.setEndereco(endereco(e.getEndereco()));
        return r;
    }

    /**
     * Returns null for a note without a recipient; a foreign buyer with neither CNPJ nor CPF ends
     * with a null cnpjCpf and only idEstrangeiro set.
     */
    private NFeNotaFiscalPropria.NFeDestinatario destinatario(NFNotaInfoDestinatario d) {
        if (d == null) {
            return null;
        }
        NFeNotaFiscalPropria.NFeDestinatario r = new NFeNotaFiscalPropria.NFeDestinatario();
        r.setCnpjCpf(d.getCnpj() != null ? d.getCnpj() : d.getCpf());
        r.setIdEstrangeiro(d.getIdEstrangeiro());
        r.setRazaoSocial(d.getRazaoSocial());
        r.setInscricaoEstadual(d.getInscricaoEstadual());
        r.setInscricaoMunicipal(d.getInscricaoMunicipal());
        r.setInscricaoSuframa(d.getInscricaoSuframa());
        r.setEmail(d.getEmail());
        r.setEndereco(endereco(d.getEndereco()));
        return r;
    }

    /**
     * Shared by issuer and recipient; a null address maps to null.
     */
    private NFeNotaFiscalPropria.NFeEndereco endereco(NFEndereco e) {
        if (e == null) {
            return null;
        }
        NFeNotaFiscalPropria.NFeEndereco r = new NFeNotaFiscalPropria.NFeEndereco();
        r.setLogradouro(e.getLogradouro());
        r.setNumero(e.getNumero());
        r.setComplemento(e.getComplemento());
        r.setBairro(e.getBairro());
        r.setCodigoMunicipio(e.getCodigoMunicipio());
        r.setDescricaoMunicipio(e.getDescricaoMunicipio());
        // The address holds the UF as a code string, which is resolved to the library enum and
        // then stored as that enum's IBGE code; a null UF or a null lookup result leaves codigoUF
        // null.
        DFUnidadeFederativa uf = e.getUf() == null ? null : DFUnidadeFederativa.valueOfCodigo(e.getUf());
        r.setCodigoUF(uf == null ? null : uf.getCodigoIbge());
        r.setCep(e.getCep());
        // The country enum is kept as its code in String form.
        r.setCodigoPais(e.getCodigoPais() == null ? null : String.valueOf(e.getCodigoPais().getCodigo()));
        r.setTelefone(e.getTelefone());
        return r;
    }

    /**
     * Copies the item number and additional info; the product block is only built when the item
     * has one, otherwise produto stays unset.
     */
    private NFeNotaFiscalPropriaItem item(NFNotaInfoItem item) {
        NFeNotaFiscalPropriaItem r = new NFeNotaFiscalPropriaItem();
        r.setNumeroItem(item.getNumeroItem());
        r.setInformacoesAdicionais(item.getInformacoesAdicionais());
        NFNotaInfoItemProduto p = item.getProduto();
        if (p != null) {
            NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto prod = new NFeNotaFiscalPropriaItem.NFeNotaInfoItemProduto();
            prod.setCodigo(p.getCodigo());
            // The GTIN barcode is preferred and the plain barcode field is used only when the GTIN
            // is null; the taxable-unit barcode on the next line follows the same rule.
            prod.setCodigoDeBarras(p.getCodigoDeBarrasGtin() != null ? p.getCodigoDeBarrasGtin() : p.getCodigoDeBarras());
            prod.setCodigoDeBarrasTributavel(p.getCodigoDeBarrasGtinTributavel() != null ? p.getCodigoDeBarrasGtinTributavel() : p.getCodigoDeBarrasTributavel());
            prod.setDescricao(p.getDescricao());
            prod.setNcm(p.getNcm());
            prod.setCodigoEspecificadorSituacaoTributaria(p.getCodigoEspecificadorSituacaoTributaria());
            prod.setExtipi(p.getExtipi());
            prod.setCfop(p.getCfop());
            prod.setCodigoBeneficioFiscalUF(p.getCodigoBeneficioFiscalUF());
            prod.setUnidadeComercial(p.getUnidadeComercial());
            // Quantities and amounts arrive as decimal text and become Double through numero.
            prod.setQuantidadeComercial(numero(p.getQuantidadeComercial()));
            prod.setUnidadeTributavel(p.getUnidadeTributavel());
            prod.setQuantidadeTributavel(numero(p.getQuantidadeTributavel()));
            prod.setValorDesconto(numero(p.getValorDesconto()));
            prod.setValorFrete(numero(p.getValorFrete()));
            prod.setValorSeguro(numero(p.getValorSeguro()));
            prod.setValorOutrasDespesasAcessorias(numero(p.getValorOutrasDespesasAcessorias()));
            prod.setNumeroPedidoCliente(p.getNumeroPedidoCliente());
            prod.setNumeroPedidoItemCliente(p.getNumeroPedidoItemCliente());
            prod.setNumeroControleFCI(p.getNumeroControleFCI());
            r.setProduto(prod);
        }
        return r;
    }

    /**
     * Returns null for null, empty or whitespace-only text; otherwise Double.valueOf parses it, so
     * "10.5000" gives 10.5 and non-numeric text throws NumberFormatException.
     */
    private static Double numero(String valor) {
        return valor == null || valor.isBlank() ? null : Double.valueOf(valor);
    }
}
