/*
 * Spring component that creates boletos for títulos and builds bulk emails that carry their PDFs.
 * criarBoletosTitulos loads the títulos, hands creation to builderBoleto and wraps each result in
 * a DTO with its download key. The criarBoletoComBaseAnterior overloads and atualizarBoleto copy
 * or reload a boleto and fill the título's missing interest and fine values from
 * OpcoesFinanceiras. For email, criarDTOEmailEnvioEmMassa checks the server and template, sorts
 * the boletos, and builds one email per boleto or per Pessoa depending on an option. Each email
 * then becomes a DTO whose attachments are registered as download copies.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.opcoesfinanceiras.EnumConstOpFinanceirasOp;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Proxy;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.boletotitulo.ExceptionGeracaoBoletos;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.email.HelperEmail;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.impl.envioemailemmassa.ServiceEnvioEmailEmMassaImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileDownloadImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.boletotitulo.web.DTOBoletoTitulo;
import com.fenrevio.touchvomodel.vo.boletotitulo.web.DTOResultProcessGerBol;
import com.fenrevio.touchvomodel.vo.email.DTOEmail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class SCompBoletoTitulo {

    @Autowired
    private ServiceBoletoTituloImpl serviceBoleto;
    @Autowired
    private SCompCriacaoBoleto builderBoleto;
    @Autowired
    private HelperOpcoesFinanceiras helperOpcoesFinanceiras;
    @Autowired
    private HelperEmail helperEmail;
    @Autowired
    private ServiceEnvioEmailEmMassaImpl serviceEnvioEmailEmMassa;
    @Autowired
    private ServiceFileDownloadImpl serviceFileDownload;

    @Async
    public CompletableFuture<List> criarBoletosTitulos(String idTitulos, Usuario usuario, Grupo grupoUsuario) throws ExceptionInvalidData, ExceptionGeracaoBoletos {
        // Stays empty when getTitulos finds no data; otherwise it gets one DTOResultProcessGerBol
        // per result, each holding exactly one DTOResult.
        List<DTOResultProcessGerBol> boletos = new LinkedList<>();
        List<Titulo> titulos = serviceBoleto.getTitulos(idTitulos);
        if (TMethods.isWithData(titulos)) {
            ResultProcessGerBol ret = builderBoleto.getOrCreateBoletoTitulo(titulos, usuario, grupoUsuario);
            // Any failure in the batch aborts the whole call with every collected error, so the
            // caller never receives a partial list.
            if (ret.isOnFailure()) {
                throw new ExceptionGeracaoBoletos(ret.getAllErrors());
            }
            for (ResultProcessGerBol.Result r : ret.getBoletos()) {
                DTOResultProcessGerBol dto = new DTOResultProcessGerBol();
                dto.getBoletos().add(new DTOResultProcessGerBol.DTOResult(serviceBoleto.buildToDTO(r.getBoleto(), DTOBoletoTitulo.class), r.getChaveDownloadArquivo()));
                boletos.add(dto);
            }
        }
        return CompletableFuture.completedFuture(boletos);
    }

    public BoletoTitulo criarBoletoComBaseAnterior(BoletoTitulo old, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionInvalidData {
        if (TMethods.isNull(old.getTitulo())) {
            throw new ExceptionInvalidData("E.ERP.0356.018", old.getNumeroTituloInst());
        }
        Titulo titulo = old.getTitulo();

        BoletoTitulo vo = new BoletoTitulo();
        vo.setTitulo(old.getTitulo());
        vo.setNrTitulo(old.getNrTitulo());
        vo.setValorBase(old.getValorBase());
        vo.setValorBoleto(old.getValorBoleto());
        vo.setDataVencimento(old.getDataVencimento());
        // The discount limit date is taken from the old due date, not from any discount date on
        // the old boleto.
        vo.setDataLimiteDesconto(old.getDataVencimento());
        // This overwrites the value copied two lines above, so valorBoleto and valorTotal both end
        // up as the título's current valor: an old boleto of 100 on a título now worth 120 yields
        // 120 for both.
        vo.setValorBoleto(titulo.getValor());
        vo.setValorTotal(titulo.getValor());
        vo.setInstituicaoValores(old.getInstituicaoValores());
        vo.setCarteiraCobranca(old.getCarteiraCobranca());
        vo.setEnderecoCobranca(old.getEnderecoCobranca());
        vo.setNumeroConvenio(old.getNumeroConvenio());
        vo.setEmpresa(old.getEmpresa());
        vo.setPessoa(old.getPessoa());
        vo.setDataCadastro(new Date());

        // The new boleto points at the same Titulo instance, so these defaults change that object
        // in place; a due date of the 10th gives an interest start of the 11th.
        if (TMethods.isNull(titulo.getDataInicioJuros())) {
            titulo.setDataInicioJuros(ToolDate.nextDays(titulo.getDataVencimento(), 1));
        }
        if (!TMethods.isWithData(titulo.getPercJurosMes())) {
            titulo.setPercJurosMes(opcoesFinanceiras.getPercJurosMes());
        }
        if (!TMethods.isWithData(titulo.getPercMulta())) {
            titulo.setPercMulta(opcoesFinanceiras.getPercMulta());
        }
        // The fine percentage comes from the old boleto, and OpcoesFinanceiras supplies it only
        // when the old boleto has none.
        vo.setPercMulta(old.getPercMulta());
        if (!TMethods.isWithData(old.getPercMulta())) {
            vo.setPercMulta(opcoesFinanceiras.getPercMulta());
        }
        return vo;
    }

    public DTOBoletoTitulo criarBoletoComBaseAnterior(Long idBoletoTituloAnterior, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionObjNotFound, ExceptionInvalidData, ExceptionReflection {
        // getOrThrow raises ExceptionObjNotFound for an unknown id before any título check runs.
        BoletoTitulo old = serviceBoleto.getOrThrow(idBoletoTituloAnterior);
        if (TMethods.isNull(old.getTitulo())) {
            throw new ExceptionInvalidData("E.ERP.0356.018", old.getNumeroTituloInst());
        }

        BoletoTitulo vo = criarBoletoComBaseAnterior(old, opcoesFinanceiras);
        // The new boleto is only converted to a DTO here; this method makes no persistence call of
        // its own.
        return serviceBoleto.buildToDTO(vo, DTOBoletoTitulo.class);
    }

    public DTOBoletoTitulo atualizarBoleto(Long idBoleto, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionObjNotFound, ExceptionInvalidData {
        BoletoTitulo boleto = serviceBoleto.getOrThrow(idBoleto);
        if (TMethods.isNull(boleto.getTitulo())) {
            throw new ExceptionInvalidData("E.ERP.0356.018", boleto.getNumeroTituloInst());
        }
        // Inactive boletos are rejected, but only after the título check, so a boleto with no
        // título reports the título error first.
        if (!TMethods.isAffirmative(boleto.getAtivo())) {
            throw new ExceptionInvalidData("E.ERP.0356.017");
        }
        // No new boleto is made: the existing one is returned with its título's missing interest
        // start, monthly interest and fine filled in place, by the same rules used when copying.
        Titulo titulo = boleto.getTitulo();
        if (TMethods.isNull(titulo.getDataInicioJuros())) {
            titulo.setDataInicioJuros(ToolDate.nextDays(titulo.getDataVencimento(), 1));
        }
        if (!TMethods.isWithData(titulo.getPercJurosMes())) {
            titulo.setPercJurosMes(opcoesFinanceiras.getPercJurosMes());
        }
        if (!TMethods.isWithData(titulo.getPercMulta())) {
            titulo.setPercMulta(opcoesFinanceiras.getPercMulta());
        }
        return serviceBoleto.buildToDTO(boleto, DTOBoletoTitulo.class);
    }

    public List<Email> criarEmailEnvioEmMassa(List<BoletoTitulo> listBoletoTitulo, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario, Grupo grupoUsuario, Proxy proxy) throws ExceptionInvalidData {
        if (!TMethods.isWithData(listBoletoTitulo)) {
            return new ArrayList<Email>();
        }
        // Sorts the caller's list in place by identifier; a null identifier makes this comparator
        // throw. In the ungrouped path this order becomes the email order.
        listBoletoTitulo.sort(Comparator.comparing(BoletoTitulo::getIdentificador));
        return criarEmails(listBoletoTitulo, opcoesFinanceiras, usuario, grupoUsuario, proxy);
    }

    public List<DTOEmail> criarDTOEmailEnvioEmMassa(List<BoletoTitulo> listBoletoTitulo, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario, Grupo grupoUsuario, Proxy proxy)
            throws ExceptionInvalidData, ExceptionInvalidState {
        // Server and template are checked before the empty-list shortcut, so an empty list with
        // missing settings still throws.
        if (ToolMethods.isNull(opcoesFinanceiras.getServidorEmailEnvioMassa())) {
            throw new ExceptionInvalidData("E.ERP.0356.019");
        }
        if (ToolMethods.isNull(opcoesFinanceiras.getModeloEmailEnvioMassa())) {
            throw new ExceptionInvalidData("E.ERP.0356.020");
        }
        if (!TMethods.isWithData(listBoletoTitulo)) {
            return new ArrayList<DTOEmail>();
        }
        List<Email> listEmail = criarEmailEnvioEmMassa(listBoletoTitulo, opcoesFinanceiras, usuario, grupoUsuario, proxy);
        return toDTO(listEmail, opcoesFinanceiras);
    }

    private List<Email> criarEmails(List<BoletoTitulo> listBoletoTitulo, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario, Grupo grupoUsuario, Proxy proxy) throws ExceptionInvalidData {
        List<Email> emails = new ArrayList<Email>();
        // The option is read from the items built by helperOpcoesFinanceiras; when it is
        // affirmative, a person's boletos share one email.
        if (CompOpcoes.isAffirmative(helperOpcoesFinanceiras.build(opcoesFinanceiras).getItens(), EnumConstOpFinanceirasOp.AGRUPAR_EMAILS_DESTINATARIO_ENVIAR_BOLETO_EM_MASSA)) {
            Map<Pessoa, List<BoletoTitulo>> pessoaXboleto = agruparBoletosPorPessoa(listBoletoTitulo, opcoesFinanceiras);
            // Emails follow HashMap iteration order here, not the sorted order, though each
            // person's boleto list keeps the sorted order.
            for (Pessoa pessoa : pessoaXboleto.keySet()) {
                Email email = criarEmail(pessoa, pessoaXboleto.get(pessoa), opcoesFinanceiras, usuario, grupoUsuario, proxy);
                emails.add(email);
            }
        } else {
            for (BoletoTitulo boletoTitulo : listBoletoTitulo) {
                // One email per boleto, addressed to that boleto's título's Pessoa; Arrays.asList
                // gives a fixed-size single-item list.
                emails.add(criarEmail(boletoTitulo.getTitulo().getPessoa(), Arrays.asList(boletoTitulo), opcoesFinanceiras, usuario, grupoUsuario, proxy));
            }
        }
        return emails;
    }

    private Map<Pessoa, List<BoletoTitulo>> agruparBoletosPorPessoa(List<BoletoTitulo> listBoletoTitulo, OpcoesFinanceiras opcoesFinanceiras) {
        Map<Pessoa, List<BoletoTitulo>> pessoaXboleto = new HashMap<>();
        for (BoletoTitulo boletoTitulo : listBoletoTitulo) {
            // Keys match by Pessoa equals and hashCode. Boletos A and B for P1 and C for P2 give
            // {P1:[A,B], P2:[C]}.
            if (pessoaXboleto.containsKey(boletoTitulo.getTitulo().getPessoa())) {
                pessoaXboleto.get(boletoTitulo.getTitulo().getPessoa()).add(boletoTitulo);
            } else {
                List<BoletoTitulo> boletos = new ArrayList<>();
                boletos.add(boletoTitulo);
                pessoaXboleto.put(boletoTitulo.getTitulo().getPessoa(), boletos);
            }
        }
        return pessoaXboleto;
    }

    private Email criarEmail(Pessoa pessoa, List<BoletoTitulo> boletos, OpcoesFinanceiras opcoesFinanceiras, Usuario usuario, Grupo grupoUsuario, Proxy proxy) throws ExceptionInvalidData {
        // The bulk server and template from OpcoesFinanceiras define the email; the last argument
        // is passed as null.
        Email email = helperEmail.novoEmail(opcoesFinanceiras.getServidorEmailEnvioMassa(), opcoesFinanceiras.getModeloEmailEnvioMassa(), proxy, null);
        email.setDescricao(criarDescricao(pessoa, boletos));
        // Generating the PDF attachments can fail and throws ExceptionInvalidData, which aborts
        // the whole email list, not just this email.
        email.addAnexos(criarAnexos(boletos, usuario, grupoUsuario));
        email.setDestinatariosStr(criarDestinatarios(pessoa, opcoesFinanceiras));
        return email;
    }

    private List<DTOEmail> toDTO(List<Email> email, OpcoesFinanceiras opcoesFinanceiras) throws ExceptionInvalidState {
        List<DTOEmail> listEmail = new ArrayList<DTOEmail>();
        for (Email e : email) {
            // The email is first converted by the bulk-email service with the same server and
            // template used to create it.
            DTOEmail dto = serviceEnvioEmailEmMassa.toDTO(e, opcoesFinanceiras.getServidorEmailEnvioMassa(), opcoesFinanceiras.getModeloEmailEnvioMassa());
            // Attachments produced by the service are dropped and rebuilt from the email's files,
            // so each DTOAnexo carries the key, path and metadata returned by registerCopyFile.
            dto.getAnexos().clear();
            for (Email.Anexo anexo : e.getAnexos()) {
                DTOUploadDownloadFileConfig.DTOItem item = serviceFileDownload.registerCopyFile(anexo.getFile(), true);
                DTOEmail.DTOAnexo dtoAnexo = new DTOEmail.DTOAnexo();
                dtoAnexo.setChave(item.getChave());
                dtoAnexo.setDataRegistro(item.getDataRegistro());
                dtoAnexo.setFileExtension(item.getFileExtension());
                dtoAnexo.setFileName(item.getFileName());
                dtoAnexo.setFilePath(item.getFilePath());
                dto.getAnexos().add(dtoAnexo);
            }
            listEmail.add(dto);
        }
        return listEmail;
    }

    private String criarDescricao(Pessoa pessoa, List<BoletoTitulo> boletos) {
        // Builds a summary such as the person's name followed by "15/<valor>; 16/<valor>; " for
        // títulos 15 and 16. It uses the título identifier and value, not the boleto's, formatted
        // with 2 decimals, and always ends with "; ".
        String descricao = "Pessoa T\u00ed\u00adtulo: " + pessoa.getNome() +
                " Boleto Cobran\u00e7a Id/Valor: ";
        for (BoletoTitulo boletoTitulo : boletos) {
            descricao += String.valueOf(boletoTitulo.getTitulo().getIdentificador()) + "/" +
                    ToolFormatter.formataNumero(boletoTitulo.getTitulo().getValor(), 2) + "; ";
        }
        return descricao;
    }

    private List<File> criarAnexos(List<BoletoTitulo> boletos, Usuario usuario, Grupo grupoUsuario) throws ExceptionInvalidData {
        List<Titulo> listTitulo = new ArrayList<Titulo>();
        for (BoletoTitulo boletoTitulo : boletos) {
            listTitulo.add(boletoTitulo.getTitulo());
        }
        // All títulos of the email go to builderBoleto in one call, and the attachments are every
        // file it returns, whether found or newly created.
        ResultProcessGerBol ret = builderBoleto.getOrCreateBoletoTituloPDF(listTitulo, usuario, grupoUsuario);
        if (ret.isOnFailure()) {
            // The error list is wrapped in an Object array, so the message receives it as a single
            // argument.
            throw new ExceptionInvalidData("E.ERP.0356.021", new Object[]{ret.getAllErrors()});
        }
        return ret.getTodosArquivos();
    }

    private HashSet<String> criarDestinatarios(Pessoa pessoa, OpcoesFinanceiras opcoesFinanceiras) {
        HashSet destinatarios = new HashSet();
        // Only emails that are non-null, marked active with the SIM value and non-empty are kept;
        // the HashSet drops duplicate addresses and has no fixed order.
        for (EmailPessoa e : pessoa.getComplemento().getEmails()) {
            if (ToolMethods.isNotNull(e) &&
                    ToolMethods.isNotNull(e.getAtivo()) &&
                    TMethods.isEquals(e.getAtivo(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue())) &&
                    TMethods.isStrWithData(e.getEmail())) {
                destinatarios.add(e.getEmail());
            }
        }
        // The copy address is added only when it has text and sending copies is enabled, so a
        // person without active emails may get a set holding just this address, or an empty set.
        if ((TMethods.isStrWithData(opcoesFinanceiras.getEmailCopia())) && (TMethods.isAffirmative(opcoesFinanceiras.getEnviarCopiaEmail()))) {
            destinatarios.add(opcoesFinanceiras.getEmailCopia());
        }
        return destinatarios;
    }
}
