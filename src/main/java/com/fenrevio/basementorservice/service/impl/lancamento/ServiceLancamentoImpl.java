/*
 * Entity service for Lancamento on top of the generic DAO-backed service. It stops saves that fall
 * in a locked accounting period. It hands lot generation for bank movements and travel advances to
 * injected components and passes lookups to the DAO. It also checks a single DTO entry for review
 * without saving it. Both the save hook and the review consult
 * ServiceBloqueioLancamentoContabilImpl with a date and a company group, but they take the date
 * from different places.
 */
package com.fenrevio.basementorservice.service.impl.lancamento;

import com.fenrevio.basementor.model.vo.BloqueioLancamentoContabil;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.IntegAdiantViagemAdiantViagem;
import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.lancamentomovimentobancario.CompLancamentoMovimentoBancario;
import com.fenrevio.basementorservice.dao.impl.DaoLancamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTOPlanoContaCodigoConverter;
import com.fenrevio.basementorservice.service.impl.bloqueiolancamentocontabil.ServiceBloqueioLancamentoContabilImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLancamento;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementorvalidator.entities.impl.lancamento.ValidLancamento;
import com.fenrevio.touchvomodel.vo.lotecontabil.web.DTOLoteContabil.DTOLancamento;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"Duplicates", "unchecked"})
public class ServiceLancamentoImpl extends ServiceGenericEntityImpl<Lancamento, Long, DaoLancamentoImpl> implements ServiceLancamento {

    @Autowired
    DTOPlanoContaCodigoConverter dtoPlanoContaCodigoConverter;
    @Autowired
    CompLancamentoMovimentoBancario compLancamentoMovimentoBancario;
    @Autowired
    UtilLancamentoAdiantamentoViagem utilLancamentoAdiantamentoViagem;
    @Autowired
    ServiceBloqueioLancamentoContabilImpl serviceBloqueioLancamentoContabil;
    @Autowired
    ServiceGrupoEmpresaImpl serviceGrupoEmpresa;
    @Autowired
    ValidLancamento validLancamento;

    @Override
    public Lancamento beforeSave(Lancamento vo) {
        // When the entry belongs to a lot, the lot date overwrites the entry's own date, so the
        // lock check below tests the lot date. Entries without a lot keep their date.
        if (vo.getLoteContabil() != null) {
            vo.setDataLancamento(vo.getLoteContabil().getDataLote());
        }
        // Any lock returned for that date and group aborts the save with a runtime exception that
        // names the date.
        List<BloqueioLancamentoContabil> bloqueios = serviceBloqueioLancamentoContabil.verificarBloqueioLancamento(vo.getDataLancamento(), vo.getGrupoEmpresa());
        if (isWithData(bloqueios)) {
            throw new ExceptionRuntimeBase("Existe um bloqueio de lançamento contábil para o período do lançamento " + ToolDate.dateToStr(vo.getDataLancamento()));
        }
        return vo;
    }

    @Autowired
    public ServiceLancamentoImpl(DaoLancamentoImpl genericDao) {
        // The DAO goes to the generic base through the constructor, while the other collaborators
        // are field-injected.
        super(genericDao);
    }

    @Override
    public LoteContabil gerarLancamentosMovimentoBancario(IntegracaoMovBancarioMovimento vo) {
        return compLancamentoMovimentoBancario.gerarLancamentos(vo);
    }

    @Override
    public LoteContabil gerarLancamentosAdiantamentoViagem(IntegAdiantViagemAdiantViagem adiantamentoViagem, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        return utilLancamentoAdiantamentoViagem.gerarLancamentosAdiantamentoViagem(adiantamentoViagem, opcoesContabeis);
    }

    @Override
    public Lancamento pesquisaUltimoLancamento() {
        return getGenericDao().pesquisaUltimoLancamento();
    }

    @Override
    public List<Lancamento> buscarLancamentosPorLote(LoteContabil lote, GrupoEmpresa grupoEmpresa) {
        return getGenericDao().buscarLancamentosPorLote(lote,grupoEmpresa);
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder dtoBuilder){
        // Registers the account-code converter with the DTO builder this service uses for its
        // conversions.
        dtoBuilder.addDTOConverter(dtoPlanoContaCodigoConverter);
    }

    public WebDTOResult<DTOLancamento> conferenciaLancamento(DTOLancamento dto, Date dataLote, Long idGrupoEmpresa) throws ExceptionInvalidData, ExceptionObjNotFound {
        WebDTOResult<DTOLancamento> res = new WebDTOResult<>();
        Lancamento vo = buildToEntity(dto);
        GrupoEmpresa grupo = serviceGrupoEmpresa.getOrThrow(idGrupoEmpresa);
        // validLancamento is a shared injected bean that keeps errors in a container. Clearing it
        // first stops errors from an earlier call leaking into this result.
        validLancamento.clearContainer();
        validLancamento.validarDadosLancamento(vo);
        // Validation errors are reported inside the result rather than thrown, and the lock check
        // runs only for data that passed validation.
        if (validLancamento.hasErrors()) {
            validLancamento.buildResult(res);
        } else {
            // Unlike beforeSave, this checks the dataLote argument and not the entry's own date. A
            // lock throws here instead of being written into the result.
            List<BloqueioLancamentoContabil> bloqueios = serviceBloqueioLancamentoContabil.verificarBloqueioLancamento(dataLote, grupo);
            if (isWithData(bloqueios)) {
                throw new ExceptionInvalidData("E.ERP.0379.002");
            }
            // On success, the result holds the entity converted back to a DTO, so the caller sees
            // it after both conversions. Nothing is saved.
            res.setResult(buildToDTO(vo, DTOLancamento.class));
        }
        return res;
    }
}
