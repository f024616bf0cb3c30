/*
 * Stand-in for org.jboleto.JBoletoBean of the JBoleto library, which no Maven registry serves.
 * Written from its callers in this project (SCompGerarBoletoPDFCNAB): only the members they use.
 */
package org.jboleto;

/**
 * The data of one boleto as text, as the report prints it: the beneficiary (cedente) and its
 * account, the payer (sacado), the document, the values and instructions. JBoleto.addBoleto
 * computes the bank's fields into it: the bar code and typeable line, the due date factor, the
 * nosso número check digit and formatted forms, and the image file of the bar code.
 */
public class JBoletoBean {

    private String aceite;
    private String acrescimo;
    private String agencia;
    private String agenciaCodCedenteFormato;
    private String bairroCedente;
    private String bairroSacado;
    private String caminho;
    private String carteira;
    private String cedente;
    private String cepCedente;
    private String cepSacado;
    private String cidadeCedente;
    private String cidadeSacado;
    private String codCedenteBB;
    private String codCliente;
    private String codigoBarras;
    private String codigoFornecidoAgencia;
    private String codigoOperacao;
    private String contaCorrente;
    private String cpfCedente;
    private String cpfSacado;
    private String dataDocumento;
    private String dataProcessamento;
    private String dataVencimento;
    private String dvAgencia;
    private String dvCodigoFornecidoAgencia;
    private String dvContaCorrente;
    private String dvNossoNumero;
    private String enderecoCedente;
    private String enderecoCodBar;
    private String enderecoSacado;
    private String especieDocumento;
    private String fatorVencimento;
    private String imagemMarketing;
    private String instrucao1;
    private String instrucao2;
    private String instrucao3;
    private String instrucao4;
    private String instrucao5;
    private String ios = "0";
    private String linhaDigitavel;
    private String localPagamento;
    private String localPagamento2;
    private String modalidadeCobranca;
    private String moeda = "9";
    private String noDocumento;
    private String nomeSacado;
    private String nossoNumero;
    private String nossoNumeroCedente;
    private String nossoNumeroFormato;
    private String nrBanco;
    private String numConvenio;
    private String numeroCedente;
    private String numeroNota;
    private String numeroParcela;
    private String numeroSacado;
    private String qtdMoeda;
    private String tipoSaida = "PDF";
    private String tituloBoletoHtml;
    private String ufCedente;
    private String ufSacado;
    private String valorBoleto;
    private String valorCobrado;
    private String valorDescontos;
    private String valorJuros;
    private String valorMoeda;

    /**
     * The nosso número as digits, left-padded with zeros to the number of digits the bank's
     * layout gives it. A longer number is refused.
     */
    public void setNossoNumero(String nossoNumero, short nrDigitos) {
        String digitos = nossoNumero == null ? "" : nossoNumero.replaceAll("\\D", "");
        if (nrDigitos > 0 && digitos.length() > nrDigitos) {
            throw new org.jboleto.exceptions.BoletoException("Nosso número " + digitos + " excede " + nrDigitos + " dígitos");
        }
        StringBuilder sb = new StringBuilder(digitos);
        while (sb.length() < nrDigitos) {
            sb.insert(0, '0');
        }
        this.nossoNumero = sb.toString();
    }

    /**
     * The document's value: valorCobrado when set (value updated with interest, fine and
     * discounts), else valorBoleto.
     */
    public String getValorTitulo() {
        return valorCobrado != null && !valorCobrado.isBlank() ? valorCobrado : valorBoleto;
    }

    /**
     * Same as getIos; the report reads both spellings.
     */
    public String getIOS() {
        return ios;
    }

    public String getAceite() { return aceite; }
    public void setAceite(String aceite) { this.aceite = aceite; }
    public String getAcrescimo() { return acrescimo; }
    public String getAgencia() { return agencia; }
    public void setAgencia(String agencia) { this.agencia = agencia; }
    public String getAgenciaCodCedenteFormato() { return agenciaCodCedenteFormato; }
    public void setAgenciaCodCedenteFormato(String v) { this.agenciaCodCedenteFormato = v; }
    public String getBairroCedente() { return bairroCedente; }
    public void setBairroCedente(String bairroCedente) { this.bairroCedente = bairroCedente; }
    public String getBairroSacado() { return bairroSacado; }
    public void setBairroSacado(String bairroSacado) { this.bairroSacado = bairroSacado; }
    public String getCaminho() { return caminho; }
    public void setCaminho(String caminho) { this.caminho = caminho; }
    public String getCarteira() { return carteira; }
    public void setCarteira(String carteira) { this.carteira = carteira; }
    public String getCedente() { return cedente; }
    public void setCedente(String cedente) { this.cedente = cedente; }
    public String getCepCedente() { return cepCedente; }
    public void setCepCedente(String cepCedente) { this.cepCedente = cepCedente; }
    public String getCepSacado() { return cepSacado; }
    public void setCepSacado(String cepSacado) { this.cepSacado = cepSacado; }
    public String getCidadeCedente() { return cidadeCedente; }
    public void setCidadeCedente(String cidadeCedente) { this.cidadeCedente = cidadeCedente; }
    public String getCidadeSacado() { return cidadeSacado; }
    public void setCidadeSacado(String cidadeSacado) { this.cidadeSacado = cidadeSacado; }
    public String getCodCedenteBB() { return codCedenteBB; }
    public void setCodCedenteBB(String codCedenteBB) { this.codCedenteBB = codCedenteBB; }
    public String getCodCliente() { return codCliente; }
    public void setCodCliente(String codCliente) { this.codCliente = codCliente; }
    public String getCodigoBarras() { return codigoBarras; }
    public void setCodigoBarras(String codigoBarras) { this.codigoBarras = codigoBarras; }
    public String getCodigoFornecidoAgencia() { return codigoFornecidoAgencia; }
    public void setCodigoFornecidoAgencia(String codigo) { this.codigoFornecidoAgencia = codigo; }
    public void setCodigoFornecidoAgencia(Integer codigo) { this.codigoFornecidoAgencia = codigo == null ? null : String.valueOf(codigo); }
    public String getCodigoOperacao() { return codigoOperacao; }
    public void setCodigoOperacao(String codigoOperacao) { this.codigoOperacao = codigoOperacao; }
    public String getContaCorrente() { return contaCorrente; }
    public void setContaCorrente(String contaCorrente) { this.contaCorrente = contaCorrente; }
    public String getCpfCedente() { return cpfCedente; }
    public void setCpfCedente(String cpfCedente) { this.cpfCedente = cpfCedente; }
    public String getCpfSacado() { return cpfSacado; }
    public void setCpfSacado(String cpfSacado) { this.cpfSacado = cpfSacado; }
    public String getDataDocumento() { return dataDocumento; }
    public void setDataDocumento(String dataDocumento) { this.dataDocumento = dataDocumento; }
    public String getDataProcessamento() { return dataProcessamento; }
    public void setDataProcessamento(String dataProcessamento) { this.dataProcessamento = dataProcessamento; }
    public String getDataVencimento() { return dataVencimento; }
    public void setDataVencimento(String dataVencimento) { this.dataVencimento = dataVencimento; }
    public String getDvAgencia() { return dvAgencia; }
    public void setDvAgencia(String dvAgencia) { this.dvAgencia = dvAgencia; }
    public String getDvCodigoFornecidoAgencia() { return dvCodigoFornecidoAgencia; }
    public void setDvCodigoFornecidoAgencia(String v) { this.dvCodigoFornecidoAgencia = v; }
    public String getDvContaCorrente() { return dvContaCorrente; }
    public void setDvContaCorrente(String dvContaCorrente) { this.dvContaCorrente = dvContaCorrente; }
    public String getDvNossoNumero() { return dvNossoNumero; }
    public void setDvNossoNumero(String dvNossoNumero) { this.dvNossoNumero = dvNossoNumero; }
    public String getEnderecoCedente() { return enderecoCedente; }
    public void setEnderecoCedente(String enderecoCedente) { this.enderecoCedente = enderecoCedente; }
    public String getEnderecoCodBar() { return enderecoCodBar; }
    public void setEnderecoCodBar(String enderecoCodBar) { this.enderecoCodBar = enderecoCodBar; }
    public String getEnderecoSacado() { return enderecoSacado; }
    public void setEnderecoSacado(String enderecoSacado) { this.enderecoSacado = enderecoSacado; }
    public String getEspecieDocumento() { return especieDocumento; }
    public void setEspecieDocumento(String especieDocumento) { this.especieDocumento = especieDocumento; }
    public String getFatorVencimento() { return fatorVencimento; }
    public void setFatorVencimento(String fatorVencimento) { this.fatorVencimento = fatorVencimento; }
    public String getImagemMarketing() { return imagemMarketing; }
    public void setImagemMarketing(String imagemMarketing) { this.imagemMarketing = imagemMarketing; }
    public String getInstrucao1() { return instrucao1; }
    public void setInstrucao1(String instrucao1) { this.instrucao1 = instrucao1; }
    public String getInstrucao2() { return instrucao2; }
    public void setInstrucao2(String instrucao2) { this.instrucao2 = instrucao2; }
    public String getInstrucao3() { return instrucao3; }
    public void setInstrucao3(String instrucao3) { this.instrucao3 = instrucao3; }
    public String getInstrucao4() { return instrucao4; }
    public void setInstrucao4(String instrucao4) { this.instrucao4 = instrucao4; }
    public String getInstrucao5() { return instrucao5; }
    public String getIos() { return ios; }
    public void setIos(String ios) { this.ios = ios; }
    public String getLinhaDigitavel() { return linhaDigitavel; }
    public void setLinhaDigitavel(String linhaDigitavel) { this.linhaDigitavel = linhaDigitavel; }
    public String getLocalPagamento() { return localPagamento; }
    public void setLocalPagamento(String localPagamento) { this.localPagamento = localPagamento; }
    public String getLocalPagamento2() { return localPagamento2; }
    public String getModalidadeCobranca() { return modalidadeCobranca; }
    public void setModalidadeCobranca(String modalidadeCobranca) { this.modalidadeCobranca = modalidadeCobranca; }
    public String getMoeda() { return moeda; }
    public String getNoDocumento() { return noDocumento; }
    public void setNoDocumento(String noDocumento) { this.noDocumento = noDocumento; }
    public String getNomeSacado() { return nomeSacado; }
    public void setNomeSacado(String nomeSacado) { this.nomeSacado = nomeSacado; }
    public String getNossoNumero() { return nossoNumero; }
    public String getNossoNumeroCedente() { return nossoNumeroCedente; }
    public String getNossoNumeroFormato() { return nossoNumeroFormato; }
    public void setNossoNumeroFormato(String nossoNumeroFormato) { this.nossoNumeroFormato = nossoNumeroFormato; }
    public String getNrBanco() { return nrBanco; }
    public void setNrBanco(String nrBanco) { this.nrBanco = nrBanco; }
    public String getNumConvenio() { return numConvenio; }
    public void setNumConvenio(String numConvenio) { this.numConvenio = numConvenio; }
    public void setNumConvenio(Integer numConvenio) { this.numConvenio = numConvenio == null ? null : String.valueOf(numConvenio); }
    public String getNumeroCedente() { return numeroCedente; }
    public void setNumeroCedente(String numeroCedente) { this.numeroCedente = numeroCedente; }
    public String getNumeroNota() { return numeroNota; }
    public void setNumeroNota(String numeroNota) { this.numeroNota = numeroNota; }
    public String getNumeroParcela() { return numeroParcela; }
    public void setNumeroParcela(String numeroParcela) { this.numeroParcela = numeroParcela; }
    public String getNumeroSacado() { return numeroSacado; }
    public void setNumeroSacado(String numeroSacado) { this.numeroSacado = numeroSacado; }
    public String getQtdMoeda() { return qtdMoeda; }
    public String getTipoSaida() { return tipoSaida; }
    public String getTituloBoletoHtml() { return tituloBoletoHtml; }
    public String getUfCedente() { return ufCedente; }
    public void setUfCedente(String ufCedente) { this.ufCedente = ufCedente; }
    public String getUfSacado() { return ufSacado; }
    public void setUfSacado(String ufSacado) { this.ufSacado = ufSacado; }
    public String getValorBoleto() { return valorBoleto; }
    public void setValorBoleto(String valorBoleto) { this.valorBoleto = valorBoleto; }
    public String getValorCobrado() { return valorCobrado; }
    public void setValorCobrado(String valorCobrado) { this.valorCobrado = valorCobrado; }
    public String getValorDescontos() { return valorDescontos; }
    public void setValorDescontos(String valorDescontos) { this.valorDescontos = valorDescontos; }
    public String getValorJuros() { return valorJuros; }
    public void setValorJuros(String valorJuros) { this.valorJuros = valorJuros; }
    public String getValorMoeda() { return valorMoeda; }
}
