/*
 * Builds budget-structure previews from a managerial index and a control interval, and answers
 * other queries about budget structures. buildEstruturaOrcada loads both records and makes one
 * period object per interval period. Each period is filled by getValores, which runs the index
 * calculation and turns its lines into sorted budget lines, and the result is converted to DTOs.
 * beforeSave wires child periods and lines back to their parents, and the remaining methods pass
 * queries to the DAO, mapping locked structures to id and description pairs.
 */
package com.fenrevio.basementorservice.service.impl.estruturaorcamentaria;

import com.fenrevio.basementor.constants.enums.filtroanaliseorcamentaria.EnumConstFiltroAnaliseOrcamentaria;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencialTipoData;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado;
import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EstruturaOrcamentaria;
import com.fenrevio.basementor.model.vo.EstruturaOrcamentariaPer;
import com.fenrevio.basementor.model.vo.EstruturaOrcamentariaPerLinha;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.IntervaloControleGer;
import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.indicegerencial.ExceptionIndiceGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoEstruturaOrcamentariaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.indicegerencial.ServiceBuildIndiceGerencialImpl;
import com.fenrevio.basementorservice.service.impl.indicegerencial.ServiceIndiceGerencialImpl;
import com.fenrevio.basementorservice.service.impl.intervalocontroleger.ServiceIntervaloControleGerImpl;
import com.fenrevio.basementorservice.service.impl.planejamentoorcamentario.ServicePlanejamentoOrcamentarioImpl;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;
import com.fenrevio.touchvomodel.vo.estruturaorcamentaria.DTOEstruturaOrcamentaria;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceEstruturaOrcamentariaImpl extends ServiceGenericEntityImpl<EstruturaOrcamentaria, Long, DaoEstruturaOrcamentariaImpl> {

    ServiceIndiceGerencialImpl serviceIndiceGerencialImpl;
    ServiceIntervaloControleGerImpl serviceIntervaloControleGerImpl;
    ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl;
    ServiceBuildIndiceGerencialImpl serviceBuildGerencial;
    ServiceGrupoEmpresaImpl serviceGrupoEmpresa;

    /**
     * Dependencies arrive by constructor injection, and the DAO is handed to the generic base
     * constructor.
     */
    public ServiceEstruturaOrcamentariaImpl(
            ServiceIndiceGerencialImpl serviceIndiceGerencialImpl,
            ServiceIntervaloControleGerImpl serviceIntervaloControleGerImpl,
            ServicePlanejamentoOrcamentarioImpl servicePlanejamentoOrcamentarioImpl,
            ServiceBuildIndiceGerencialImpl serviceBuildGerencial,
            DaoEstruturaOrcamentariaImpl genericDao) {
        super(genericDao);
        this.serviceIndiceGerencialImpl = serviceIndiceGerencialImpl;
        this.serviceIntervaloControleGerImpl = serviceIntervaloControleGerImpl;
        this.servicePlanejamentoOrcamentarioImpl = servicePlanejamentoOrcamentarioImpl;
        this.serviceBuildGerencial = serviceBuildGerencial;
    }

    /**
     * Returns one DTO period per period of the interval, in the interval's order, each carrying
     * the index lines calculated for that period and company. Nothing is saved: the period objects
     * exist only in memory until ToolDTOBuilder converts them.
     */
    public List<DTOEstruturaOrcamentaria.DTOEstruturaOrcamentariaPer> buildEstruturaOrcada(Long idIndiceGerencial, Long idIntervaloControleGer, Empresa empresa) throws
            ExceptionJEPParser, ExceptionInvalidData, ExceptionReflection, ExceptionIndiceGerencial {
        // Both lookups run before either null check, so a missing index is reported even when the
        // interval is also missing.
        IndiceGerencial indice = serviceIndiceGerencialImpl.get(idIndiceGerencial);
        IntervaloControleGer intervalo = serviceIntervaloControleGerImpl.get(idIntervaloControleGer);
        if (indice == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0165.001", new Object[]{idIndiceGerencial}));
        }
        if (intervalo == null) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.1311.001", new Object[]{idIntervaloControleGer}));
        }
        List<EstruturaOrcamentariaPer> ret = new LinkedList<>();
        // Example: an interval with three periods yields three period objects, and the index
        // calculation runs once for each of them.
        for (IntervaloControleGerPer inter : intervalo.getIntervalos()) {
            EstruturaOrcamentariaPer est = new EstruturaOrcamentariaPer();
            est.setIntervaloControleGerPer(inter);
            // est must already hold its period here, because getValores reads the period from est
            // and sets est as each line's parent.
            est.setEstruturaOrcamentariaPeriodos(getValores(est, indice, empresa));
            ret.add(est);
        }
        ToolDTOBuilder b = new ToolDTOBuilder(EstruturaOrcamentariaPer.class, DTOEstruturaOrcamentaria.DTOEstruturaOrcamentariaPer.class);
        return b.toDTO(ret);
    }

    /**
     * Calculates the index for the period stored in est and copies each calculated line into a
     * budget line that points back to est, ordered by line index.
     */
    private List<EstruturaOrcamentariaPerLinha> getValores(EstruturaOrcamentariaPer est, IndiceGerencial indice, Empresa empresa) throws
            ExceptionJEPParser, ExceptionInvalidData, ExceptionIndiceGerencial {
        // The company id fills both company arguments and REALIZADO both provisioning arguments;
        // launch type COMPETENCIA_LIQUIDACAO and date type TIPO_DATA_CADASTRO_COMP are fixed for
        // every period.
        IndiceGerencialParams params = new IndiceGerencialParams(
                indice,
                est.getIntervaloControleGerPer(),
                empresa.getIdentificador(),
                empresa.getIdentificador(),
                Short.valueOf(EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue()),
                Short.valueOf(EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue()),
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                Short.valueOf(EnumLancamentoCTBGerencialTipoData.TIPO_DATA_CADASTRO_COMP.getValue()));
        // All three calculation flags are switched off, and only getValorOrcado of each calculated
        // line is read below.
        params.setCalcularMeta(false);
        params.setCalcularProvisionado(false);
        params.setCalcularRealizado(false);
        IndiceGerencialCalculado calc = serviceBuildGerencial.calcularIndiceGerencial(params);
        List<EstruturaOrcamentariaPerLinha> ret = new LinkedList<>();
        for (IndiceGerencialCalculado.LinhaIndice linha : calc.getLinhas()) {
            EstruturaOrcamentariaPerLinha lin = new EstruturaOrcamentariaPerLinha();
            lin.setDataAtualizacaoLinhaInd(linha.getLinhaIndiceGerencial().getDataAtualizacao());
            lin.setLinhaIndiceGerencial(linha.getLinhaIndiceGerencial());
            lin.setEstruturaOrcamentariaPer(est);
            // The budgeted value from the calculation becomes the line's stored calculated value.
            lin.setValorCalculado(linha.getValorOrcado());
            ret.add(lin);
        }
        // Lines without an index sort as index 0
        Collections.sort(ret, (o1, o2) -> {
            // Example: lines with indices 3, none and 1 come out as none (0), 1, 3;
            // Collections.sort is stable, so lines with equal indices keep the calculation's
            // order.
            Integer index1 = 0;
            Integer index2 = 0;
            if (o1.getLinhaIndiceGerencial() != null && o1.getLinhaIndiceGerencial().getIndice() != null) {
                index1 = o1.getLinhaIndiceGerencial().getIndice();
            }
            if (o2.getLinhaIndiceGerencial() != null && o2.getLinhaIndiceGerencial().getIndice() != null) {
                index2 = o2.getLinhaIndiceGerencial().getIndice();
            }
            return index1.compareTo(index2);
        });
        return ret;
    }


    /**
     * Asks the DAO for locked structures matching the filter and company and reduces each to its
     * id and description; an empty DAO result gives an empty list.
     */
    public List<DTOEntidadeRes> getEstruturasTravadas(EnumConstFiltroAnaliseOrcamentaria filtros, Empresa loggedEmpresa) {
        List<EstruturaOrcamentaria> pacotes = getDao().getEstruturasTravadas(filtros, loggedEmpresa);
        List<DTOEntidadeRes> ret = new LinkedList<>();
        for (EstruturaOrcamentaria est : pacotes) {
            ret.add(new DTOEntidadeRes(est.getIdentificador(), est.getDescricao()));
        }
        return ret;
    }

    /**
     * Sets the back-reference on every period and on every line of each period, so the whole tree
     * points to its own parents whatever the caller sent.
     */
    @Override
    public EstruturaOrcamentaria beforeSave(EstruturaOrcamentaria aux) {
        for (EstruturaOrcamentariaPer estPer : aux.getEstruturaOrcamentariaPeriodos()) {
            estPer.setEstruturaOrcamentaria(aux);
            for (EstruturaOrcamentariaPerLinha per : estPer.getEstruturaOrcamentariaPeriodos()) {
                per.setEstruturaOrcamentariaPer(estPer);
            }
        }
        return aux;
    }

    /**
     * Returns the plans linked to the structure straight from the DAO, with no user filter.
     */
    public List<DTOEntidadeRes> getPlanejamentosVincEstrutura(Long idEstrutura) {
        return getDao().getPlanejamentosVincEstrutura(idEstrutura);
    }

    /**
     * Same query restricted by the user's id; usuario must not be null, since its identifier is
     * read directly.
     */
    public List<DTOEntidadeRes> getPlanejamentosVincEstrutura(Long idEstrutura, Usuario usuario) {
        return getDao().getPlanejamentosVincEstrutura(idEstrutura, usuario.getIdentificador());
    }
}
