package com.fenrevio.basementorservice.service.impl.boletotitulo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.helpers.impl.boletotitulo.HelperBoletoTitulo;
import com.fenrevio.basementorservice.helpers.impl.carteiracobranca.HelperCarteiraCobranca;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.helpers.impl.workspacebanco.HelperWorkspaceBanco;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileDownloadImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorvalidator.entities.impl.boletotitulo.ValidEmissaoBoletoTitulo;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Creates the boletos of titles and emits them: a title reuses its active boleto, or gets a new
 * one built from its own data. A carteira linked to a bank workspace registers the boleto through
 * the bank's API; any other carteira computes the bar code and typeable line locally (CNAB). The
 * PDF comes from the bank (API) or from the BI report linked to the carteira (CNAB). Each title is
 * processed on its own: a failure is recorded in its result and the others go on.
 */
@Service
public class SCompCriacaoBoleto extends ServiceGenericImpl {

    @Autowired
    private ServiceBoletoTituloImpl serviceBoleto;
    @Autowired
    private HelperBoletoTitulo helperBoletoTitulo;
    @Autowired
    private HelperTitulos helperTitulos;
    @Autowired
    private HelperCarteiraCobranca helperCarteiraCobranca;
    @Autowired
    private ValidEmissaoBoletoTitulo validEmissaoBoleto;
    @Autowired
    private HelperWorkspaceBanco helperWorkspace;
    @Autowired
    private ServiceBuildBusinessIntelligenceImpl serviceBuildBusinessIntelligence;
    @Autowired
    private ServiceFileDownloadImpl serviceFileDownload;

    public ResultProcessGerBol getOrCreateBoletoTitulo(List<Titulo> titulos) {
        return getOrCreateBoletoTitulo(titulos, null, null);
    }

    /**
     * One result per title, with its emitted and saved boleto, or the errors that stopped it.
     */
    public ResultProcessGerBol getOrCreateBoletoTitulo(List<Titulo> titulos, Usuario usuario, Grupo grupoUsuario) {
        ResultProcessGerBol ret = new ResultProcessGerBol();
        for (Titulo titulo : titulos) {
            ret.getBoletos().add(getOrCreateBoleto(titulo));
        }
        return ret;
    }

    /**
     * As getOrCreateBoletoTitulo, and each boleto emitted is also rendered to PDF; the file is
     * registered in the download store, whose key the result carries.
     */
    public ResultProcessGerBol getOrCreateBoletoTituloPDF(List<Titulo> titulos, Usuario usuario, Grupo grupoUsuario) {
        ResultProcessGerBol ret = new ResultProcessGerBol();
        for (Titulo titulo : titulos) {
            ResultProcessGerBol.Result res = getOrCreateBoleto(titulo);
            if (!res.isOnFailure()) {
                res = getBoletoTituloPDF(res.getBoleto(), usuario, grupoUsuario);
            }
            ret.getBoletos().add(res);
        }
        return ret;
    }

    /**
     * The PDF of an emitted boleto, with its download key; a boleto not yet emitted or a failed
     * rendering gives a failed result with the error text.
     */
    public ResultProcessGerBol.Result getBoletoTituloPDF(BoletoTitulo boleto, Usuario usuario, Grupo grupoUsuario) {
        try {
            if (boleto == null) {
                throw new ExceptionInvalidData("E.ERP.0354.008", new Object[]{null});
            }
            File pdf;
            if (isApi(boleto.getCarteiraCobranca())) {
                pdf = newGeradorAPI().gerarBoletoPDF(boleto);
            } else {
                pdf = newGeradorCNAB().gerarBoletoPDF(boleto, usuario, grupoUsuario);
            }
            ResultProcessGerBol.Result res = new ResultProcessGerBol.Result(boleto, pdf);
            res.setChaveDownloadArquivo(serviceFileDownload.registerCopyFile(pdf, "boleto_" + boleto.getIdentificador() + ".pdf", false).getChave());
            return res;
        } catch (ExceptionBase ex) {
            return new ResultProcessGerBol.Result(boleto, ex.getFormattedMessage());
        } catch (RuntimeException ex) {
            logError(ex);
            return new ResultProcessGerBol.Result(boleto, String.valueOf(ex.getMessage()));
        }
    }

    private ResultProcessGerBol.Result getOrCreateBoleto(Titulo titulo) {
        BoletoTitulo boleto = serviceBoleto.getBoletoAtivo(titulo);
        try {
            if (boleto == null) {
                boleto = novoBoleto(titulo);
            }
            // An active boleto that was already emitted is reused as it is.
            if (isAffimative(boleto.getEmitido()) && isStrWithData(boleto.getLinhaDigitavel())) {
                return new ResultProcessGerBol.Result(boleto);
            }
            boleto = emitir(boleto);
            return new ResultProcessGerBol.Result(boleto);
        } catch (ExceptionBase ex) {
            return new ResultProcessGerBol.Result(boleto, ex.getFormattedMessage());
        } catch (RuntimeException ex) {
            logError(ex);
            return new ResultProcessGerBol.Result(boleto, String.valueOf(ex.getMessage()));
        }
    }

    /**
     * A new boleto of the title's open balance, due when the title is, in the title's carteira
     * and for its person. Interest and fine rates the title lacks come from the company's
     * financial options; interest starts the day after the due date.
     */
    private BoletoTitulo novoBoleto(Titulo titulo) throws ExceptionInvalidData {
        CarteiraCobranca carteira = titulo.getCarteiraCobranca();
        if (carteira == null) {
            throw new ExceptionInvalidData("E.ERP.0354.013", new Object[]{titulo});
        }
        OpcoesFinanceiras opcoesFinanceiras = getSharedData().getOpcoesFinanceiras(titulo.getEmpresa());
        if (isNull(titulo.getDataInicioJuros())) {
            titulo.setDataInicioJuros(ToolDate.nextDays(titulo.getDataVencimento(), 1));
        }
        if (!isWithData(titulo.getPercJurosMes()) && opcoesFinanceiras != null) {
            titulo.setPercJurosMes(opcoesFinanceiras.getPercJurosMes());
        }
        if (!isWithData(titulo.getPercMulta()) && opcoesFinanceiras != null) {
            titulo.setPercMulta(opcoesFinanceiras.getPercMulta());
        }

        BoletoTitulo vo = new BoletoTitulo();
        vo.setTitulo(titulo);
        vo.setNrTitulo(String.valueOf(titulo.getIdentificador()));
        vo.setEmpresa(titulo.getEmpresa());
        vo.setPessoa(titulo.getPessoa());
        vo.setNomeSacado(titulo.getPessoa().getNome());
        vo.setEnderecoCobranca(titulo.getPessoa().getEndereco());
        vo.setCarteiraCobranca(carteira);
        vo.setInstituicaoValores(carteira.getContaValor().getAgenciaValor().getInstituicaoValor());
        if (carteira.getNumeroConvenioCobranca() != null) {
            vo.setNumeroConvenio(String.valueOf(carteira.getNumeroConvenioCobranca()));
        }
        vo.setWorkspaceBanco(carteira.getWorkspaceBanco());
        vo.setDataCadastro(new Date());
        vo.setDataVencimento(titulo.getDataVencimento());
        vo.setDataLimiteDesconto(titulo.getDataLimiteDesconto());
        vo.setValorBase(titulo.getValorSaldo());
        vo.setValorBoleto(titulo.getValorSaldo());
        vo.setValorTotal(titulo.getValorSaldo());
        vo.setValorJuros(0D);
        vo.setValorMulta(0D);
        vo.setValorDespBanc(0D);
        vo.setValorDesconto(0D);
        vo.setValorAbatimento(0D);
        vo.setPercJuros(titulo.getPercJurosMes());
        vo.setPercMulta(titulo.getPercMulta());
        vo.setInformarValorManual(EnumConstantsMentorSimNao.NAO.getValue());
        vo.setAtivo(EnumConstantsMentorSimNao.SIM.getValue());
        vo.setEmitido(EnumConstantsMentorSimNao.NAO.getValue());
        helperBoletoTitulo.addLogCriacaoBoleto(vo);
        return vo;
    }

    /**
     * Gives the boleto its nosso número (its own identifier, so it is saved first when new),
     * marks it emitted, obtains its bar code and typeable line (from the bank or computed) and
     * saves it.
     */
    private BoletoTitulo emitir(BoletoTitulo boleto) throws ExceptionInvalidData {
        validEmissaoBoleto.clear();
        validEmissaoBoleto.isValidData(boleto);
        if (validEmissaoBoleto.hasErrors()) {
            throw new ExceptionInvalidData(validEmissaoBoleto.getContainer().toString(), new Object[]{});
        }
        if (!isStrWithData(boleto.getNumeroTituloInst())) {
            boleto = serviceBoleto.saveOrUpdate(boleto);
            boleto.setNumeroTituloInst(String.valueOf(boleto.getIdentificador()));
        }
        boleto.setEmitido(EnumConstantsMentorSimNao.SIM.getValue());
        if (isApi(boleto.getCarteiraCobranca())) {
            boleto.setWorkspaceBanco(boleto.getCarteiraCobranca().getWorkspaceBanco());
            // The bank identifies the registration request by its NSU and date: the nosso número
            // and the day it is first sent.
            if (!isStrWithData(boleto.getNsu())) {
                boleto.setNsu(boleto.getNumeroTituloInst());
                boleto.setDataNsu(new Date());
            }
            newGeradorAPI().getOrUpdateBoleto(boleto);
        } else {
            newGeradorCNAB().getOrUpdateBoleto(boleto);
        }
        return serviceBoleto.saveOrUpdate(boleto);
    }

    private boolean isApi(CarteiraCobranca carteira) {
        return carteira != null && carteira.getWorkspaceBanco() != null;
    }

    private SCompGerarBoletoPDFCNAB newGeradorCNAB() {
        return new SCompGerarBoletoPDFCNAB(helperTitulos, helperCarteiraCobranca, validEmissaoBoleto, serviceBuildBusinessIntelligence);
    }

    private SCompGerarBoletoPDFAPI newGeradorAPI() {
        return new SCompGerarBoletoPDFAPI(helperTitulos, helperBoletoTitulo, helperCarteiraCobranca, validEmissaoBoleto, helperWorkspace);
    }
}
