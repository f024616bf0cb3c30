/*
 * Manages bank reconciliations and their per-day entries. On save, it rejects days that another
 * reconciliation already covers for the same account. It may also create accounting batches for
 * reconciled movements and can lock bank movements for the period. Statement processing, from a
 * file or from a Base64 OFX payload, starts from two opening balances: one from the DAO for the
 * statement side and one from the account's compensation balance for the movement side. Helper
 * components then build the day entries, generate movements from a template and compute the
 * totals. Nothing here saves the results of statement processing or template application.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.remessacobranca.EnumConstCnabCodificacaoArquivo;
import com.fenrevio.basementor.model.impl.SaldoContaValores;
import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorbanks.constants.CharsetType;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;
import com.fenrevio.basementorbanks.services.impl.statements.ofx.BankOFXFileReader;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.ofxexception.ExceptionArquivoOFX;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoConciliacaoBancariaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.bloqueiomovimentobancario.ServiceBloqueioMovimentoBancarioImpl;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.SCompAtualizarTotalizadoresConciliacao;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.SCompGerarMovimentoFinanceiro;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.SCompProcessarExtratoBancario;
import com.fenrevio.basementorservice.service.impl.conciliacaobancariadia.ServiceConciliacaoBancariaDiaImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.modelolancbancario.ServiceModeloLancBancarioImpl;
import com.fenrevio.basementorservice.service.impl.saldocontavalores.ServiceSaldoContaValoresImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLancamento;
import com.fenrevio.basementorservice.service.interfaces.ServiceMovimentoBancario;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorvalidator.entities.impl.conciliacaobancaria.ValidConciliacaoBancaria;
import com.fenrevio.basementorvalidator.entities.model.ValidContainerItem;
import com.fenrevio.touchvomodel.vo.conciliacaobancaria.web.DTOConciliacaoBancaria;
import com.fenrevio.touchvomodel.vo.conciliacaobancaria.web.DTOConciliacaoBancariaOFX;
import com.fenrevio.touchvomodel.web.WebDTOResult;
import com.webcohesion.ofx4j.io.OFXParseException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service over the generic entity service, typed to ConciliacaoBancaria with Long keys and
 * its own DAO; the collaborators below are injected by field.
 */
@Service
public class ServiceConciliacaoBancariaImpl extends ServiceGenericEntityImpl<ConciliacaoBancaria, Long, DaoConciliacaoBancariaImpl> {

    @Autowired
    private ServiceSaldoContaValoresImpl serviceSaldoContaValoresImpl;
    @Autowired
    private ServiceContaValoresImpl serviceContaValores;
    @Autowired
    private ServiceModeloLancBancarioImpl serviceModeloLancBancario;
    @Autowired
    private ServiceConciliacaoBancariaDiaImpl serviceConciliacaoDia;
    @Autowired
    private ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidade;
    @Autowired
    private SCompProcessarExtratoBancario compProcessExtrato;
    @Autowired
    private SCompGerarMovimentoFinanceiro compGerarMovimento;
    @Autowired
    private SCompAtualizarTotalizadoresConciliacao compTotalizadoresConciliacao;
    @Autowired
    private ServiceBloqueioMovimentoBancarioImpl serviceBloqueio;
    @Autowired
    private ServiceLancamento serviceLancamento;
    @Autowired
    private ServiceMovimentoBancario serviceMovimento;

    public ServiceConciliacaoBancariaImpl(DaoConciliacaoBancariaImpl genericDao) {
        super(genericDao);
    }

    /**
     * Validates date conflicts before linking any day, so a rejected reconciliation leaves its
     * days untouched. The checked ExceptionInvalidData is rethrown as an unchecked
     * ExceptionRuntimeBase carrying the formatted message.
     */
    @Override
    public ConciliacaoBancaria beforeSave(ConciliacaoBancaria vo) {
        try {
            if (isWithData(vo.getConciliacaoBancariaDia())) {
                validarDataPlanoContaConciliacao(vo);
                for (ConciliacaoBancariaDia c : vo.getConciliacaoBancariaDia()) {
                    // Sets the back-reference so each day points to this reconciliation before the
                    // day service runs its own pre-save logic on it.
                    c.setConciliacaoBancaria(vo);
                    serviceConciliacaoDia.beforeSave(c);
                }
            }

            if (isStrWithData(vo.getCaminhoArquivo())) {
                // Keeps at most 500 characters of the stored file path; an empty or null path is
                // left as is.
                vo.setCaminhoArquivo(ToolString.cut(vo.getCaminhoArquivo(), 500));
            }

            return vo;
        } catch (ExceptionInvalidData ex) {
            throw new ExceptionRuntimeBase(ex.getFormattedMessage());
        }
    }

    /**
     * Runs with REQUIRED propagation, so the batch generation, the save and the lock creation
     * share one transaction, joining any transaction the caller already has open.
     */
    @Override
    @Transactional(transactionManager = "transactionManager", propagation = Propagation.REQUIRED)
    public ConciliacaoBancaria saveOrUpdateOnly(ConciliacaoBancaria vo) {
        EmpresaContabilidade empresaContabilidade = serviceEmpresaContabilidade.findByEmpresa(vo.getEmpresa());
        if (isNotNull(empresaContabilidade)) {
            // Batches are generated only when the company's accounting settings exist and their
            // lancMovimentoBancario flag is 0; otherwise the reconciliation is saved without them.
            if (isEquals(empresaContabilidade.getLancMovimentoBancario(), (short) 0)) {
                for (ConciliacaoBancariaDia c : vo.getConciliacaoBancariaDia()) {
                    for (ItemConciliacaoMovimento i : c.getItemConciliacaoMovimento()) {
                        // Only movements flagged as reconciled get an integration record, which
                        // links the movement to the accounting batch generated for it and is
                        // attached to the movement before the save.
                        if (ToolMethods.isAffirmative(i.getMovimentoBancario().getMovimentoConciliacao())) {
                            IntegracaoMovBancarioMovimento intMov = new IntegracaoMovBancarioMovimento();
                            intMov.setMovimentoBancario(i.getMovimentoBancario());
                            LoteContabil lote = serviceLancamento.gerarLancamentosMovimentoBancario(intMov);
                            intMov.setLoteContabil(lote);
                            i.getMovimentoBancario().setIntegracaoMovBancarioMovimento(intMov);
                        }
                    }
                }
            }
        }

        // The reference returned by the generic save replaces vo, so the lock check and the
        // returned value use the saved entity.
        vo = super.saveOrUpdateOnly(vo);
        // The lock covers the reconciliation's account from its start date to its end date, and is
        // created only after the save has run.
        if (ToolMethods.isAffirmative(vo.getGerarBloqueioMovBancario())) {
            serviceBloqueio.criarBloqueio(vo.getContaValores(), vo.getDataInicial(), vo.getDataFinal());
        }
        return vo;
    }

    /**
     * Gathers every conflicting day into one message instead of stopping at the first. A conflict
     * is an existing day for the same account on the same date, with the time removed, that
     * belongs to a different reconciliation. Example: saving reconciliation 10 with a day already
     * held by reconciliation 7 adds one E.ERP.1671.001 message naming 7, the account and the date.
     * A new reconciliation with a null id conflicts with any existing day. Days without a date are
     * skipped.
     */
    private void validarDataPlanoContaConciliacao(ConciliacaoBancaria vo) throws ExceptionInvalidData {
        String errorMsg = "";
        for (ConciliacaoBancariaDia c : vo.getConciliacaoBancariaDia()) {
            if (isNotNull(c.getDataMovimento())) {
                ConciliacaoBancariaDia conflito = serviceConciliacaoDia.find(vo.getContaValores(),
                        ToolDate.dataSemHora(c.getDataMovimento()));
                if (isNotNull(conflito) && (vo.getIdentificador() == null
                        || !vo.getIdentificador().equals(conflito.getConciliacaoBancaria().getIdentificador()))) {
                    errorMsg += MessagesBaseMentor.getErrorMsg("E.ERP.1671.001",
                            new Object[]{
                                    conflito.getConciliacaoBancaria().getIdentificador(),
                                    vo.getContaValores().toString(),
                                    ToolDate.dateToStr(c.getDataMovimento())
                            });
                }
            }
        }

        if (isStrWithData(errorMsg)) {
            throw new ExceptionInvalidData(errorMsg);
        }
    }

    /**
     * Both opening balances are taken at dataInicial before parsing. The file, the filters, the
     * encoding and the two balances are then passed to a fresh UtilConciliaExtrato, which returns
     * the day entries.
     */
    public List<ConciliacaoBancariaDia> conciliarExtrato(File file, EnumConstantsMentorSimNao filtrarDataManual, Date dataInicial, Date dataFinal, ContaValores contaValor, EnumConstantsMentorSimNao filtrarMovimentosArquivoPeriodo, EnumConstCnabCodificacaoArquivo codificacaoArquivo) throws ExceptionIO, ExceptionArquivoOFX {
        Double saldoAnteriorExtrato = getSaldoAnterior(dataInicial, contaValor);
        Double saldoAnteriorMovimento = getSaldoAnteriorMov(dataInicial, contaValor);

        return new UtilConciliaExtrato().conciliarExtrato(file, filtrarDataManual, dataInicial, dataFinal, contaValor, filtrarMovimentosArquivoPeriodo, saldoAnteriorExtrato, saldoAnteriorMovimento, codificacaoArquivo);
    }

    /**
     * Every item is detached from its movement. Reconciled movements are reset to flag 0 and
     * collected. Unreconciled ones are only unlinked. The reconciliation is deleted first, then
     * the collected movements are deleted. This method itself always returns true.
     */
    @Override
    public boolean delete(ConciliacaoBancaria vo) {
        List<MovimentoBancario> movimentosExlcuidos = new ArrayList<>();
        for (ConciliacaoBancariaDia c : vo.getConciliacaoBancariaDia()) {
            for (ItemConciliacaoMovimento i : c.getItemConciliacaoMovimento()) {
                if ((i.getMovimentoBancario() != null) && ToolMethods.isAffirmative(i.getMovimentoBancario().getMovimentoConciliacao())) {
                    i.getMovimentoBancario().setMovimentoConciliacao((short) 0);
                    movimentosExlcuidos.add(i.getMovimentoBancario());
                    i.setMovimentoBancario(null);
                } else {
                    i.setMovimentoBancario(null);
                }
            }
        }
        super.delete(vo);
        serviceMovimento.deleteCollection(movimentosExlcuidos);
        return true;
    }

    /**
     * Opening balance on the statement side, read directly from the DAO for the account and start
     * date.
     */
    public Double getSaldoAnterior(Date dataInicial, ContaValores contaValores) {
        return getDao().getSaldoAnterior(dataInicial, contaValores);
    }

    /**
     * Opening balance on the movement side. The compensation balance is looked up with dataInicial
     * as both bounds, and its previous-balance value is converted to double. When no balance row
     * exists, the result is 0.0.
     */
    public Double getSaldoAnteriorMov(Date dataInicial, ContaValores contaValores) {
        SaldoContaValores saldo = serviceSaldoContaValoresImpl.findSaldoCompensacao(dataInicial, dataInicial, contaValores);
        return saldo != null ? saldo.getValorSaldoAnterior().doubleValue() : 0.0;
    }

    /**
     * Decodes the Base64 payload and rejects an empty result with E.ERP.1671.006. It builds the
     * entity from the DTO, loads the account or throws, and fills in the lock flag, the period and
     * the account. It then parses the OFX and lets the processing component fill the entity before
     * returning it as a DTO.
     */
    public DTOConciliacaoBancaria processarArquivoOFX(DTOConciliacaoBancariaOFX dto, Short filtrarMovimentos, Short gerarBloqueioMovBancario, Long dataInicial, Long dataFinal, Long idContaValores) throws ExceptionObjNotFound, IOException, OFXParseException, ExceptionInvalidData, ExceptionDecodeHexString64, BankException {
        String input = ToolBase64.decodeBase64String(dto.getInputOfxFile());
        if (!isStrWithData(input)) {
            throw new ExceptionInvalidData("E.ERP.1671.006");
        }

        ConciliacaoBancaria vo = buildToEntity(dto.getConciliacao());
        ContaValores contaValores = serviceContaValores.getOrThrow(idContaValores);

        vo.setGerarBloqueioMovBancario(gerarBloqueioMovBancario);
        vo.setDataInicial(new Date(dataInicial));
        vo.setDataFinal(new Date(dataFinal));
        vo.setContaValores(contaValores);

        // The decoded text is turned back into ISO-8859-1 bytes, the same charset given to the OFX
        // reader, so the bytes and the declared charset agree.
        InputStream arquivo = new ByteArrayInputStream(input.getBytes("ISO-8859-1"));

        // The reader receives the account's numeroDiasDifConc setting along with the stream.
        Statements statements = new BankOFXFileReader()
                .lerArquivoOFX(arquivo, contaValores.getNumeroDiasDifConc(), CharsetType.ISO88591);

        Double saldoAnteriorExtrato = getSaldoAnterior(dataInicial != null ? new Date(dataInicial) : null, contaValores);
        Double saldoAnteriorMovimento = getSaldoAnteriorMov(dataInicial != null ? new Date(dataInicial) : null, contaValores);
        // The processor receives the parsed statements, the movement filter flag and both
        // balances, and fills vo with its day entries.
        compProcessExtrato.processar(filtrarMovimentos, vo, saldoAnteriorExtrato, saldoAnteriorMovimento, statements.getStatements());

        return buildToDTOGeneric(vo, DTOConciliacaoBancaria.class);
    }

    /**
     * The template and the account are loaded first, so an unknown id throws before any entity
     * work. When the DTO has no day entries, the list is returned unchanged, with no movements or
     * totals produced.
     */
    public List<ConciliacaoBancariaDia> aplicarModeloLancBancario(DTOConciliacaoBancaria input, Long idModeloLancBancario, Long idContaValores, Long dataInicial) throws ExceptionObjNotFound, ExceptionInvalidData {
        ModeloLancBancario modelo = serviceModeloLancBancario.getOrThrow(idModeloLancBancario);
        ContaValores contaValores = serviceContaValores.getOrThrow(idContaValores);
        ConciliacaoBancaria conciliacao = buildToEntity(input);

        if (isWithData(conciliacao.getConciliacaoBancariaDia())) {
            // Movements are generated from the template before the totals are computed, so the day
            // totals include the new movements.
            compGerarMovimento.criarMovimentoFinanceiro(conciliacao, modelo);
            Double saldoAnteriorExtrato = getSaldoAnterior(dataInicial != null ? new Date(dataInicial) : null, contaValores);
            // As in conciliarExtrato, the movement totals start from the compensation balance on
            // dataInicial.
            Double saldoAnteriorMovimento = getSaldoAnteriorMov(dataInicial != null ? new Date(dataInicial) : null, contaValores);
            compTotalizadoresConciliacao.calcularTotalizadoresConciliacaoDia(conciliacao.getConciliacaoBancariaDia(), saldoAnteriorExtrato, saldoAnteriorMovimento);
        }

        return conciliacao.getConciliacaoBancariaDia();
    }

    /**
     * Converts the DTO to an entity and runs the given validator on it. Only the validator's
     * warning container is read, and each warning's code is added to the result. With no warnings,
     * the result comes back empty.
     */
    public WebDTOResult validarConciliacao(DTOConciliacaoBancaria input, ValidConciliacaoBancaria validator) {
        ConciliacaoBancaria vo = buildToEntity(input);

        validator.validarConciliacao(vo);

        WebDTOResult result = new WebDTOResult();
        if (isWithData(validator.getContainerWarns().getItens())) {
            for (ValidContainerItem item : validator.getContainerWarns().getItens()) {
                result.addWarning(item.getCodigo().getCode());
            }
        }

        return result;
    }

    /**
     * Delegates to the DAO for the end date of the account's latest reconciliation.
     */
    public Date getDataFinalUltimaConciliacao(ContaValores contavalor) {
        return getDao().getDataFinalUltimaConciliacao(contavalor);
    }
}
