/*
 * Service for ChequeTerceiros entities, built on the generic entity service, that passes its
 * queries to the cheque DAO. Before each save it rejects an entity that already has an identifier
 * when the verificarDadosCheque query finds any match. It also links the child
 * BaixaChequeTerceiros and bank-movement records back to the cheque, and refines the holder's
 * CNPJ. Edit permission comes from the injected BaixaChequeTerceiros service: a cheque with any
 * such record is locked. DTO methods convert between DTOChequeTerceiros and the entity with the
 * inherited build helpers, and a CMC code fills cheque fields through HelperChequeTerceiros.
 */
package com.fenrevio.basementorservice.service.impl.chequeterceiros;

import com.fenrevio.basementor.model.vo.BaixaChequeTerceiros;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.dao.impl.DaoChequeTerceirosImpl;
import com.fenrevio.basementorservice.helpers.impl.chequeterceiros.HelperChequeTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.baixachequeterceiros.ServiceBaixaChequeTerceirosImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceChequeTerceiros;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.chequeterceiros.web.DTOChequeTerceiros;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceChequeTerceirosImpl extends ServiceGenericEntityImpl<ChequeTerceiros, Long, DaoChequeTerceirosImpl> implements ServiceChequeTerceiros {

    /**
     * Used only by isAllowedEditCheque to look up a cheque's BaixaChequeTerceiros records; set
     * once by the constructor.
     */
    ServiceBaixaChequeTerceirosImpl serviceBaixaChequeTerceiros;

    @Autowired
    public ServiceChequeTerceirosImpl(DaoChequeTerceirosImpl genericDao, ServiceBaixaChequeTerceirosImpl serviceBaixaChequeTerceiros) {
        super(genericDao);
        this.serviceBaixaChequeTerceiros = serviceBaixaChequeTerceiros;
    }

    @Override
    public ChequeTerceiros beforeSave(final ChequeTerceiros entity) {
        // The verificarDadosCheque check runs only when the entity already has an identifier, so
        // an entity without one skips it. Any non-empty result aborts the save with error code
        // E.ERP.0330.001.
        if (entity.getIdentificador() != null) {
            List<ChequeTerceiros> chequesBanco = verificarDadosCheque(entity);
            if (chequesBanco != null && !chequesBanco.isEmpty()) {
                throw new ExceptionRuntimeBase("E.ERP.0330.001");
            }
        }
        // Sets the back-reference on every child, so each BaixaChequeTerceiros and bank movement
        // points at this cheque when it is persisted. A null collection is left alone.
        if (entity.getBaixaChequeTerceiros() != null) {
            entity.getBaixaChequeTerceiros().forEach(baixa -> baixa.setChequeTerceiros(entity));
        }
        if (entity.getMovimentosBancarios() != null) {
            entity.getMovimentosBancarios().forEach(baixa -> baixa.setChequeTerceiros(entity));
        }
        // The stored CNPJ is replaced by its ToolString.refina form, and a null CNPJ stays null.
        if (entity.getCnpjTitular() != null) {
            entity.setCnpjTitular(ToolString.refina(entity.getCnpjTitular()));
        }

        return entity;
    }

    /**
     * The sum queries by person or person group go straight to the DAO, and the Double they return
     * is not checked here.
     */
    @Override
    public Double valorChequesNaoCompensados(Long idPessoa) {
        return getGenericDao().valorChequesNaoCompensados(idPessoa);
    }

    @Override
    public Double valorChequesDevolvidos(Long idPessoa) {
        return getGenericDao().valorChequesDevolvidos(idPessoa);
    }

    @Override
    public Double valorChequesNaoCompensadosGrupoPessoa(Long idGrupoPessoa) {
        return getGenericDao().valorChequesNaoCompensadosGrupoPessoa(idGrupoPessoa);
    }

    @Override
    public Double valorChequesDevolvidosGrupoPessoas(Long idGrupoPessoa) {
        return getGenericDao().valorChequesDevolvidosGrupoPessoas(idGrupoPessoa);
    }

    public List<ChequeTerceiros> getChequesTerceirosByDataVencimento(Date dataVencInicial, Date dataVencFinal, GrupoEmpresa grupoEmpresa, Empresa empresa, Short visualizarDadosOutrasEmp) {
        return getDao().getChequesTerceirosByDataVencimento(dataVencInicial, dataVencFinal, grupoEmpresa, empresa, visualizarDadosOutrasEmp);
    }

    public ChequeTerceiros getUltChequeTerceirosSugestao(String banco, String agencia, String conta) {
        return getDao().getUltChequeTerceirosSugestao(banco, conta, agencia);
    }

    public List<ChequeTerceiros> verificarDadosCheque(ChequeTerceiros cheque) {
        return getDao().verificarDadosCheque(cheque);
    }

    /**
     * Returns false only when the cheque exists and has at least one BaixaChequeTerceiros record.
     * An id that matches no cheque also returns true, the same as a cheque with no records.
     */
    public Boolean isAllowedEditCheque(Long id) {
        ChequeTerceiros cheque = get(id);
        if (cheque != null) {
            List<BaixaChequeTerceiros> listBaixa = serviceBaixaChequeTerceiros.pesquisarBaixaChequeTerceirosPorChequeTerceiros(cheque);
            if (listBaixa != null && !listBaixa.isEmpty()) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Returns null when no cheque matches the id and company. Otherwise it builds a new
     * DTOChequeTerceiros from the entity.
     */
    public DTOChequeTerceiros getByIdentificadorAndEmpresa(final Long id, final Empresa empresa) {
        ChequeTerceiros vo = getDao().getByIdentificadorAndEmpresa(id, empresa);
        if (vo != null) {
            return buildToDTO(vo, DTOChequeTerceiros.class);
        }
        return null;
    }

    public ChequeTerceiros getChequeTerceiros(String agencia, String banco, final String conta, final String numero) {
        return getDao().getChequeTerceiros(agencia, banco, conta, numero);
    }

    /**
     * Acts only on a non-null DTO whose CMC code has data. The DTO becomes an entity,
     * HelperChequeTerceiros fills that entity from the code, and a new DTO is built from the
     * filled entity. In every other case the input, possibly null, is returned unchanged.
     */
    public DTOChequeTerceiros preencherDadosCheque(final DTOChequeTerceiros cheque) {
        if ((cheque != null) && (ToolMethods.isStrWithData(cheque.getCodigoCMC()))) {
            ChequeTerceiros vo = buildToEntity(cheque);
            HelperChequeTerceiros helper = new HelperChequeTerceiros().build(vo);
            helper.preencherDadosCheque(cheque.getCodigoCMC());
            return buildToDTO(vo, DTOChequeTerceiros.class);
        }
        return cheque;
    }

    public List<ChequeTerceiros> findChequeTerceiros(Date dataEmissaoInicial, Date dataEmissaoFinal, Date dataVencimentoInicial, Date dataVencimentoFinal, CarteiraCobranca carteiraCobranca) {
        return getDao().findChequeTerceiros(dataEmissaoInicial, dataEmissaoFinal, dataVencimentoInicial, dataVencimentoFinal, carteiraCobranca);
    }

    public ChequeTerceiros getChequeTerceirosNaoCompensados(Long cheque, Empresa empresa, Short filtrarEmpresa) {
        return getGenericDao().getChequeTerceirosNaoCompensados(cheque, empresa, filtrarEmpresa);
    }

    public List<ChequeTerceiros> getChequeTerceirosPeloBorderoNaoCompensados(Long idBordero, Empresa empresa, Short filtrarEmpresa) {
        return getGenericDao().getChequeTerceirosPeloBorderoNaoCompensados(idBordero, empresa, filtrarEmpresa);
    }

}
