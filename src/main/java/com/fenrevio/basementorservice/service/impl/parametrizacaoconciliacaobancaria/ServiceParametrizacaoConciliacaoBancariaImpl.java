/*
 * Maintains bank-reconciliation parametrizations, which hold banks (value institutions), each with
 * statement items. Before a save it wires the two-level tree so that each bank points to the
 * parametrization and each item points to its bank. novoBanco and novoItemExtrato load the
 * referenced record through the matching service and return a new, unsaved child already converted
 * to its DTO. buscarParametrizacoes passes its filter straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoconciliacaobancaria;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.ItemExtratoConciliacao;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementor.model.vo.ParamConciliacaoBancInstituicaoValores;
import com.fenrevio.basementor.model.vo.ParametrizacaoConciliacaoBancaria;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoConciliacaoBancariaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.instituicaovalores.ServiceInstituicaoValoresImpl;
import com.fenrevio.basementorservice.service.impl.modelolancbancario.ServiceModeloLancBancarioImpl;
import com.fenrevio.touchvomodel.vo.parametrizacaoconciliacaobancaria.DTOParametrizacaoConciliacaoBancaria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoConciliacaoBancariaImpl extends ServiceGenericEntityImpl<ParametrizacaoConciliacaoBancaria, Long, DaoParametrizacaoConciliacaoBancariaImpl> {

    @Autowired
    private ServiceInstituicaoValoresImpl serviceInstituicaoValores;

    @Autowired
    private ServiceModeloLancBancarioImpl serviceModeloLancBancario;

    @Autowired
    public ServiceParametrizacaoConciliacaoBancariaImpl(DaoParametrizacaoConciliacaoBancariaImpl dao) {
        super(dao);
    }

    /**
     * Sets back-references top-down: bank to parametrization first, then each statement item to
     * its bank. Null collections at either level are skipped. An empty list simply makes no
     * changes.
     */
    @Override
    public ParametrizacaoConciliacaoBancaria beforeSave(ParametrizacaoConciliacaoBancaria vo) {
        if (vo.getBancos() != null) {
            for (ParamConciliacaoBancInstituicaoValores banco : vo.getBancos()) {
                banco.setParamConciliacaoBancaria(vo);
                if (banco.getItensExtrato() != null) {
                    for (ItemExtratoConciliacao item : banco.getItensExtrato()) {
                        item.setParamConcBancInstVal(banco);
                    }
                }
            }
        }
        return vo;
    }

    /**
     * Filters by institution, company and the debit/credit flag. The flag's values are set by the
     * DAO query, not by this method.
     */
    public List<ParametrizacaoConciliacaoBancaria> buscarParametrizacoes(InstituicaoValores i, Empresa e, Short debCred) {
        return getGenericDao().buscarParametrizacoes(i, e, debCred);
    }

    /**
     * Builds a bank entry for an institution that must exist. If the id is unknown, the
     * ExceptionObjNotFound from getOrThrow reaches the caller and no DTO is built.
     */
    public DTOParametrizacaoConciliacaoBancaria.DTOParamConciliacaoBancInstituicaoValores novoBanco(Long identificador) throws ExceptionObjNotFound {
        InstituicaoValores val = serviceInstituicaoValores.getOrThrow(identificador);
        ParamConciliacaoBancInstituicaoValores vo = new ParamConciliacaoBancInstituicaoValores();
        vo.setInstituicaoValores(val);
        return buildToDTOGeneric(vo, DTOParametrizacaoConciliacaoBancaria.DTOParamConciliacaoBancInstituicaoValores.class);
    }

    /**
     * Works the same way for statement items: the loaded ModeloLancBancario is stored through
     * setModeloLancFinanceiro, and an unknown id raises ExceptionObjNotFound.
     */
    public DTOParametrizacaoConciliacaoBancaria.DTOItemExtratoConciliacao novoItemExtrato(Long identificador) throws ExceptionObjNotFound {
        ModeloLancBancario modelo = serviceModeloLancBancario.getOrThrow(identificador);
        ItemExtratoConciliacao vo = new ItemExtratoConciliacao();
        vo.setModeloLancFinanceiro(modelo);
        return buildToDTOGeneric(vo, DTOParametrizacaoConciliacaoBancaria.DTOItemExtratoConciliacao.class);
    }
}
