/*
 * Persists management index entities and provides editor helpers that convert a DTO to an entity,
 * pass the work to CompIndiceGerencial or ServiceBuildIndiceGerencialImpl, and return a DTO or a
 * hex-encoded formula fragment. Before saving, the lines are reindexed and linked back to their
 * parent index.
 */
package com.fenrevio.basementorservice.service.impl.indicegerencial;

import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.indicegerencial.CompIndiceGerencial;
import com.fenrevio.basementorservice.dao.impl.DaoIndiceGerencialImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.touchvomodel.vo.DTOIndiceGerencial;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIndiceGerencialImpl extends ServiceGenericEntityImpl<IndiceGerencial, Long, DaoIndiceGerencialImpl> {
    
    @Autowired
    private ServiceBuildIndiceGerencialImpl serviceBuildIndiceGerencial;
    @Autowired
    private ServicePlanoContaGerencialImpl servicePlanoContaGerencial;
    @Autowired
    private ServiceContaValoresImpl serviceContaValores;
    @Autowired
    private CompIndiceGerencial comp;

    public ServiceIndiceGerencialImpl(DaoIndiceGerencialImpl genericDao) {
        super(genericDao);
    }
    
    @Override
    public IndiceGerencial beforeSaveEntity(IndiceGerencial entity) {
        if (isWithData(entity.getLinhas())) {
            comp.reorderIndex(entity);
            entity.getLinhas().forEach(i -> {
                i.setIndiceGerencial(entity);
            });
        }
        return entity;
    }

    /**
     * The entity is built from the DTO only to give the token classifier the current lines and is
     * not saved; an empty expression returns "" instead of being encoded.
     */
    public String processarExpressao(String formula, DTOIndiceGerencial dto) throws ExceptionInvalidData {
        IndiceGerencial vo = buildToEntity(dto);
        String expressao = serviceBuildIndiceGerencial.montarExpressao(vo.getLinhas(), formula);
        return isStrWithData(expressao) ? ToolHexString.encodeToHex(expressao) : "";
    }
    
    /**
     * Converts the DTO, inserts a new line at the given number and returns the updated index as a
     * DTO.
     */
    public DTOIndiceGerencial criarLinhaIndiceGerencial(Integer numeroLinha, DTOIndiceGerencial dto) {
        IndiceGerencial vo = buildToEntity(dto);
        return buildToDTO(comp.criarLinhaIndiceGerencial(vo, numeroLinha), DTOIndiceGerencial.class);
    }
    
    public DTOIndiceGerencial reordenarLinhas(DTOIndiceGerencial dto) {
        IndiceGerencial vo = buildToEntity(dto);
        comp.reorderIndex(vo);
        return buildToDTO(vo, DTOIndiceGerencial.class);
    }
    
    /**
     * Loads the selected plan accounts and encodes the variable that CompIndiceGerencial builds
     * from them with the cost-center filter and code.
     */
    public String getVariavelPlanoConta(Short filtrarCentroCusto, String codigoCC, Long[] idsPlanoConta) {
        List<PlanoContaGerencial> planos = servicePlanoContaGerencial.gets(idsPlanoConta);
        return ToolHexString.encodeToHex(comp.criarVariavelPlanoConta(planos, filtrarCentroCusto, codigoCC));
    }
    
    /**
     * A null or negative line number yields ""; zero is accepted.
     */
    public String getVariavelLinha(Integer numeroLinha) {
        return !isNull(numeroLinha) && numeroLinha >= 0 ? ToolHexString.encodeToHex(comp.getFormatLinha(numeroLinha)) : "";
    }
    
    public String getVariavelVariavel(String variavel) {
        return !isStrWithData(variavel) ? "" : ToolHexString.encodeToHex(comp.getFormatVariavelSemMarcacoes(variavel));
    }
    
    /**
     * Throws ExceptionObjNotFound when no account has this identifier, so no variable is built for
     * an account that does not exist.
     */
    public String getVariavelVlrInicialContaValores(Long identificador) throws ExceptionObjNotFound {
        ContaValores conta = serviceContaValores.getOrThrow(identificador);
        return ToolHexString.encodeToHex(comp.getFormatValorInicialContaValores(conta.getIdentificador()));
    }
    
    public String getVariavelVlrFinalContaValores(Long identificador) throws ExceptionObjNotFound {
        ContaValores conta = serviceContaValores.getOrThrow(identificador);
        return ToolHexString.encodeToHex(comp.getFormatValorFinalContaValores(conta.getIdentificador()));
    }
    
    /**
     * Same guard as getVariavelLinha: a null or negative number gives "" instead of an encoded
     * variable.
     */
    public String getVariavelLinhaAcumulada(Integer numeroLinha) {
        return !isNull(numeroLinha) && numeroLinha >= 0 ? ToolHexString.encodeToHex(comp.getFormatValorLinhaAcumulada(numeroLinha)) : "";
    }
    
}
