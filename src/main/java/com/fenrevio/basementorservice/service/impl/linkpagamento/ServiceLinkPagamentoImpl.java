/*
 * Handles payment links tied to titles: validation, local saving, remote generation,
 * synchronization, webhook handling and deletion. Remote work is delegated to the asass component.
 * A title may hold at most one link, which is why validarTituloLinkPagamento and
 * salvarLinkPagamento both call findByTitulo first. The shared validator keeps errors in a
 * container, so each use clears it first. Webhooks are recorded as WebhookLog entries by
 * criarLogWebHook and then applied asynchronously by processarEventoWebhook, which marks the log
 * as processed.
 */
package com.fenrevio.basementorservice.service.impl.linkpagamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.linkpagamento.EnumConstStatusLinkPagamento;
import com.fenrevio.basementor.constants.enums.webhook.EnumConstPlataformaWebhook;
import com.fenrevio.basementor.constants.enums.webhook.EnumConstStatusWebhook;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LinkPagamento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento.EnumExcepLinkPagamento;
import com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento.ExceptionLinkPagamento;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorlogacoes.model.WebhookLog;
import com.fenrevio.basementorlogacoes.service.impl.webhooklog.ServiceWebhookLog;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoLinkPagamentoImpl;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.linkpagamento.asass.SCompAsass;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.basementorvalidator.entities.impl.linkpagamento.ValidLinkPagamento;
import com.fenrevio.touchvomodel.vo.linkpagamento.DTOLinkPagamento;
import com.fenrevio.touchvomodel.vo.linkpagamento.asass.DTOAsassPaymentWebhook;
import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceLinkPagamentoImpl extends ServiceGenericEntityImpl<LinkPagamento, Long, DaoLinkPagamentoImpl> {

    private final SCompAsass asass;
    private final ServiceTituloImpl serviceTitulo;
    private final ServiceWebhookLog serviceLogWebhook;
    private final ValidLinkPagamento valid;

    public ServiceLinkPagamentoImpl(SCompAsass asass,
                                    ServiceTituloImpl serviceTitulo,
                                    ServiceWebhookLog serviceLogWebhook,
                                    ValidLinkPagamento valid,
                                    DaoLinkPagamentoImpl genericDao) {
        super(genericDao);
        this.asass = asass;
        this.serviceTitulo = serviceTitulo;
        this.serviceLogWebhook = serviceLogWebhook;
        this.valid = valid;
    }

    @Override
    public LinkPagamento beforeSave(LinkPagamento vo) {
        // A new link without a status starts as AGUARDANDO_PAGAMENTO; an explicit status is kept.
        if (isNull(vo.getStatus())) {
            vo.setStatus(EnumConstStatusLinkPagamento.AGUARDANDO_PAGAMENTO.getChave());
        }
        return vo;
    }

    /**
     * Returns true only when the generation checks find no error; otherwise it throws with the
     * validator's text as the message.
     */
    private Boolean isValidLink(LinkPagamento vo) throws ExceptionLinkPagamento {
        valid.clearContainer();
        valid.validarGeracaoLink(vo);
        if (valid.hasErrors()) {
            throw new ExceptionLinkPagamento(valid.toString());
        }
        return true;
    }

    public TempSaveObj<LinkPagamento> salvarLinkPagamento(DTOLinkPagamento dto, Empresa empresa) throws ExceptionValidacaoDados, ExceptionIO, ExceptionInvalidData, ExceptionLinkPagamento {
        LinkPagamento vo = buildToEntity(dto);
        // Verifica se já existe link de pagamento gerado para o título
        LinkPagamento aux = getGenericDao().findByTitulo(vo.getTitulo());
        if (isNotNull(aux)) {
            // The exception carries the id of the link that already holds the title.
            throw new ExceptionLinkPagamento(EnumExcepLinkPagamento.TITULO_VINCULADO_OUTRO_LINK_PAG, aux.getIdentificador());
        }
        // Clearing the container keeps errors from an earlier validation from failing this save.
        valid.clearContainer();
        return saveOrUpdateValidateFlush(vo, (ValidGeneric) valid);
    }

    public LinkPagamento gerarLinkPagamento(LinkPagamento vo, Empresa empresa) throws ExceptionValidacaoDados, ExceptionLinkPagamento {
        // The entity returned by the remote call, not the argument, is the one saved and returned,
        // so whatever the asass component set on it is persisted.
        vo = asass.gerarPagamento(vo, empresa);
        saveOrUpdate(vo);
        return vo;
    }

    public WebDTOResult validarTituloLinkPagamento(Long idTitulo) throws ExceptionObjNotFound, ExceptionLinkPagamento {
        WebDTOResult result = new WebDTOResult();
        Titulo vo = serviceTitulo.getOrThrow(idTitulo);
        valid.clearContainer();
        valid.validarTitulo(vo);
        // Validation errors and an existing link both come back as an ERRO result rather than an
        // exception; only a title that passes both checks is returned, as a DTOTitulo.
        if (valid.hasErrors()) {
            result.setMessage(valid.toString());
            result.setStatus(EnumConstantsMentorStatus.ERRO);
        } else {
            // Verifica se já existe link de pagamento gerado para o título
            LinkPagamento aux = getGenericDao().findByTitulo(vo);
            if (isNotNull(aux)) {
                result.setMessage(MessagesBaseMentor.getMsg("E.ERP.2049.002", aux.getIdentificador()));
                result.setStatus(EnumConstantsMentorStatus.ERRO);
            } else {
                result.setResult(buildToDTOGeneric(vo, DTOTitulo.class));
            }
        }
        return result;
    }

    @Override
    @Transactional(transactionManager = "transactionManager", propagation = Propagation.REQUIRED, readOnly = false)
    public boolean deleteOnly(LinkPagamento ent) {
        try {
            // Only links awaiting payment or overdue (ATRASADO) may be deleted; any other status
            // raises E.ERP.2049.003 with the link's text.
            if (!isEquals(ent.getStatus(), EnumConstStatusLinkPagamento.AGUARDANDO_PAGAMENTO.getEnumId()) && !isEquals(ent.getStatus(), EnumConstStatusLinkPagamento.ATRASADO.getEnumId())) {
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.2049.003", new String[]{String.valueOf(ent)}));
            }
            // Se já deu retorno da API, então devemos deletar lá tbm | exclui no Asass
            if (isStrWithData(ent.getCodigoSincronizacao()))
                asass.excluirPagamento(ent, ent.getEmpresa());
            // Local deletion runs only after any remote deletion has returned without an
            // exception.
            return getGenericDao().delete(ent);
        } catch (ExceptionValidacaoDados | ExceptionLinkPagamento e) {
            // Checked exceptions are rethrown as ExceptionRuntimeBase, which is unchecked since
            // this override declares none; a runtime exception also makes Spring roll back the
            // transaction.
            throw new ExceptionRuntimeBase(e.getFormattedMessage());
        }
    }

    public void deleteByCodigoSincronizacao(String codigoSincronizacao, Short instituicaoLinkPagamento) {
        if (isStrWithData(codigoSincronizacao) && isNotNull(instituicaoLinkPagamento)) {
            getGenericDao().deleteByCodigoSincronizacao(codigoSincronizacao, instituicaoLinkPagamento);
        }
    }

    public LinkPagamento findByCodigoSincronizacao(String codigoSincronizacao) {
        return getGenericDao().findByCodigoSincronizacao(codigoSincronizacao);
    }

    public List<DTOLinkPagamento> sincronizarLinksPagamentoMassa(String identificadores) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionLinkPagamento {
        // Identifiers are separated by ";", so "3;7" syncs links 3 and 7 in that order. Links that
        // the sync deleted come back as null and are left out, so the result can be shorter than
        // the input.
        List<Long> ids = ToolString.toListLongByCharacter(identificadores, ";");
        List<DTOLinkPagamento> result = new ArrayList<>();
        for (Long id : ids) {
            // An id that fails getOrThrow stops the batch with ExceptionObjNotFound, while the ids
            // before it stay synchronized.
            DTOLinkPagamento dto = sincronizarLinkPagamento(String.valueOf(id));
            if (isNotNull(dto)) {
                result.add(dto);
            }
        }
        return result;
    }

    public DTOLinkPagamento sincronizarLinkPagamento(Long identificador) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionLinkPagamento {
        LinkPagamento vo = getOrThrow(identificador);
        LinkPagamento sincronizado = asass.sincronizarLinkPagamento(vo);
        // Sem retorno da sincronização, o link local é excluído
        if (isNull(sincronizado)) {
            delete(vo);
            return null;
        }
        return buildToDTO(sincronizado, DTOLinkPagamento.class);
    }

    public DTOLinkPagamento sincronizarLinkPagamento(String identificador) throws ExceptionObjNotFound, ExceptionValidacaoDados, ExceptionLinkPagamento {
        // Empty or non-numeric input is rejected with INFORME_DADOS_COBRANCA before Long.valueOf
        // could fail.
        if (isStrWithData(identificador) && ToolString.isALongNumber(identificador)) {
            return sincronizarLinkPagamento(Long.valueOf(identificador));
        }
        throw new ExceptionLinkPagamento(EnumExcepLinkPagamento.INFORME_DADOS_COBRANCA);
    }

    public WebhookLog criarLogWebHook(DTOAsassPaymentWebhook dto) throws ExceptionIO {
        // The log stores the event id as its sync code and the whole DTO as JSON, with platform
        // ASASS and status CADASTRADO.
        WebhookLog log = new WebhookLog();
        log.setCodigoSincronizacao(dto.getId());
        log.setPayload(ToolJson.toJson(dto));
        log.setPlataforma(EnumConstPlataformaWebhook.ASASS.getEnumId());
        log.setStatus(EnumConstStatusWebhook.CADASTRADO.getValue());
        log = serviceLogWebhook.saveIfNotExists(log);
        return log;
    }

    /**
     * Called through the Spring proxy, this runs on another thread, so the caller does not wait
     * and exceptions thrown here do not reach it.
     */
    @Async
    public void processarEventoWebhook(DTOAsassPaymentWebhook dto, WebhookLog log) throws ExceptionValidacaoDados, ExceptionObjNotFound, ExceptionIO, ExceptionLinkPagamento {
        // Events without a payment are ignored, and a log already marked PROCESSADO is skipped, so
        // a replayed event is not applied twice.
        if (isNotNull(dto) && isNotNull(dto.getPayment()) && !isEquals(log.getStatus(), EnumConstStatusWebhook.PROCESSADO.getValue())) {
            // The link is found by the payment's id, not by the event id stored in the log; if no
            // link matches, the log keeps its status.
            LinkPagamento vo = findByCodigoSincronizacao(dto.getPayment().getId());
            if (isNotNull(vo)) {
                asass.processarEventoWebhook(vo, dto);
                // The log is marked processed only after the asass component handled the event
                // without throwing.
                log.setStatus(EnumConstStatusWebhook.PROCESSADO.getValue());
                serviceLogWebhook.saveOrUpdate(log);
            }
        }
    }

    public DTOLinkPagamento calcularDesconto(DTOLinkPagamento dto) {
        LinkPagamento vo = buildToEntity(dto);
        // Scales the title's financial discount by the share of the title value that the link
        // charges. For example, valorTotal 50 on a title worth 100 with descontoFinanceiro 10
        // gives (50 / 100) * 10 = 5. Without a title or a title value, the discount from the DTO
        // stays as built.
        if (isNotNull(vo.getTitulo()) && isWithData(vo.getTitulo().getValor()))
            vo.setDesconto((((vo.getValorTotal() / vo.getTitulo().getValor()) * vo.getTitulo().getDescontoFinanceiro())));
        return buildToDTO(vo, DTOLinkPagamento.class);
    }

}
