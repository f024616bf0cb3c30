/*
 * Spring service for boleto records tied to titles (Titulo). Before each save, it checks that a
 * boleto bound to a title is that title's active boleto, then links child items and log entries
 * back to it. Its other operations look up the active boleto by title id, title or boleto id,
 * unlink boletos from a title, and get document numbers through HelperBoletoTitulo. Title loading
 * goes through ServiceTituloImpl, and the queries go through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.boletotitulo;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoBoletoTituloImpl;
import com.fenrevio.basementorservice.helpers.impl.boletotitulo.HelperBoletoTitulo;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.boletotitulo.web.DTOBoletoTitulo;
import com.fenrevio.touchvomodel.vo.titulo.DTOTituloRes;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBoletoTituloImpl extends ServiceGenericEntityImpl<BoletoTitulo, Long, DaoBoletoTituloImpl> {

    @Autowired
    private ServiceTituloImpl serviceTitulo;
    @Autowired
    private HelperBoletoTitulo helper;

    @Autowired
    public ServiceBoletoTituloImpl(DaoBoletoTituloImpl daoGeneric) {
        super(daoGeneric);
    }

    /**
     * A failed active-boleto check arrives as the checked ExceptionInvalidData and is rethrown
     * wrapped in ExceptionRuntimeBase, so it propagates out of the save.
     */
    @Override
    public BoletoTitulo beforeSaveEntity(BoletoTitulo entity) {
        try {
            // The lookup rejects a boleto other than the title's active one. Back-references are
            // then set on the children whether or not the title already has an active boleto.
            pesquisarBoletoVincTitulo(entity);
            if (isWithData(entity.getItensAltBoleto())) {
                entity.getItensAltBoleto().forEach(i -> i.setBoletoTitulo(entity));
            }
            if (isWithData(entity.getLogTitulos())) {
                entity.getLogTitulos().forEach(i -> {
                    i.setBoletoTitulo(entity);
                    // Log entries that carry a detail item get that item linked back to the log
                    // entry, so both levels of the graph point upward.
                    if (isNotNull(i.getItemLogDadosTitulo())) {
                        i.getItemLogDadosTitulo().setLogTitulos(i);
                    }
                });
            }
            return entity;
        } catch (ExceptionInvalidData ex) {
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * Copies the monthly interest percent and the fine percent from the financial options onto the
     * DTO; a null DTO gives null.
     */
    public DTOBoletoTitulo setarJurosMulta(DTOBoletoTitulo dto, OpcoesFinanceiras opcoesFinanceiras) {
        if (isNull(dto)) {
            return null;
        }
        dto.setPercJuros(opcoesFinanceiras.getPercJurosMes());
        dto.setPercMulta(opcoesFinanceiras.getPercMulta());
        return dto;
    }

    /**
     * Fails with ExceptionObjNotFound when the title id is unknown, while getBoletoAtivo(Long)
     * below passes a missing title on and gets null.
     */
    public BoletoTitulo getBoletoAtivoOrThrow(Long titulo) throws ExceptionObjNotFound {
        return getBoletoAtivo(serviceTitulo.getOrThrow(titulo));
    }

    public BoletoTitulo getBoletoAtivo(Long idTitulo) {
        Titulo titulo = serviceTitulo.get(idTitulo);
        return getBoletoAtivo(titulo);
    }

    /**
     * Returns the active boleto of the given boleto's title, which can be a different boleto from
     * the one whose id was passed.
     */
    public BoletoTitulo getBoletoAtivoByBoleto(Long idBoleto) throws ExceptionObjNotFound {
        BoletoTitulo boleto = getOrThrow(idBoleto);
        return getBoletoAtivo(boleto.getTitulo());
    }

    /**
     * Queries only when the title exists, has a non-null boleto list and has an identifier;
     * otherwise returns null without touching the DAO.
     */
    public BoletoTitulo getBoletoAtivo(Titulo titulo) {
        if (titulo != null
                && titulo.getBoletoTitulo() != null
                && ToolMethods.isWithData(titulo.getIdentificador())) {
            return getDao().getBoletoAtivo(titulo);
        }
        return null;
    }

    public List<BoletoTitulo> getBoletos(Titulo t) {
        return getDao().getBoletos(t);
    }

    public List<BoletoTitulo> getBoletosAtivosSaldoAberto(String cnpj) {
        return getDao().getBoletosAtivosSaldoAberto(cnpj);
    }

    /**
     * Marks the boleto inactive and clears its title link, then persists it and returns the saved
     * entity.
     */
    public BoletoTitulo desvincularBoleto(BoletoTitulo boleto) {
        if (boleto == null) {
            return null;
        }
        boleto.setAtivo(EnumConstantsMentorSimNao.NAO.getValue());
        boleto.setTitulo(null);
        return getDao().saveOrUpdate(boleto);
    }

    /**
     * Replaces the title's boleto list with the saved results in the same order; the title itself
     * is not saved here.
     */
    public void desvincularBoletos(Titulo titulo) {
        List<BoletoTitulo> boletos = new LinkedList<>();
        for (BoletoTitulo boletoTitulo : titulo.getBoletoTitulo()) {
            boletos.add(desvincularBoleto(boletoTitulo));
        }
        titulo.setBoletoTitulo(boletos);
    }

    /**
     * Example: the title's active boleto has id 7. A vo with id 7 returns boleto 7, a vo with id 9
     * or with no id throws E.ERP.0354.016, and with no active boleto it returns null. A vo whose
     * title has no identifier comes back unchanged.
     */
    public BoletoTitulo pesquisarBoletoVincTitulo(BoletoTitulo vo) throws ExceptionInvalidData {
        if (vo.getTitulo() != null
                && ToolMethods.isWithData(vo.getTitulo().getIdentificador())) {
            BoletoTitulo boleto = getGenericDao().getBoletoAtivo(vo.getTitulo());
            if (isNotNull(boleto)) {
                if (isNull(vo) || isNull(vo.getIdentificador())) {
                    throw new ExceptionInvalidData("E.ERP.0354.016", new Object[]{});
                }
                if (!isEquals(boleto.getIdentificador(), vo.getIdentificador())) {
                    throw new ExceptionInvalidData("E.ERP.0354.016", new Object[]{});
                }
            }
            return boleto;
        }
        return vo;
    }

    /**
     * Runs the same active-boleto check by ids, then requires the title to be a receivable
     * (RECEBIMENTO); otherwise it throws E.ERP.0354.017.
     */
    public DTOTituloRes pesquisarBoletoVincTitulo(Long idTitulo, Long idBoletoTitulo) throws ExceptionInvalidData, ExceptionObjNotFound {
        BoletoTitulo boleto = getGenericDao().getBoletoAtivo(serviceTitulo.getOrThrow(idTitulo));
        if (isNotNull(boleto)) {
            if (isNull(idBoletoTitulo)) {
                throw new ExceptionInvalidData("E.ERP.0354.016", new Object[]{});
            }
            if (!isEquals(boleto.getIdentificador(), idBoletoTitulo)) {
                throw new ExceptionInvalidData("E.ERP.0354.016", new Object[]{});
            }
        }
        DTOTituloRes dto = serviceTitulo.getDTO(idTitulo, DTOTituloRes.class);
        if (!isEquals(dto.getPagRec(), EnumConstTipoTitulo.RECEBIMENTO.getValue())) {
            throw new ExceptionInvalidData("E.ERP.0354.017", new Object[]{});
        }
        return dto;
    }

    /**
     * Returns 0 when no boleto exists for the id.
     */
    public Long getNrDocumentoTitulo(Long idBoleto) {
        BoletoTitulo boleto = get(idBoleto);
        if (isNotNull(boleto)) {
            return helper.build(boleto).getNrDocumentoTitulo();
        }
        return 0L;
    }

    /**
     * The helper is built without a boleto, and the number is derived from the title alone.
     */
    public Long getNrDocumentoTituloByTitulo(Long idTitulo) {
        Titulo titulo = serviceTitulo.get(idTitulo);
        return helper.build(null).getNrDocumentoTitulo(titulo);
    }

    /**
     * Example: "12; abc ;34" is split on semicolons and trimmed, "abc" is skipped as non-numeric,
     * and titles 12 and 34 are added only if they exist.
     */
    public List<Titulo> getTitulos(String idTitulos) {
        List<Titulo> ret = new LinkedList<>();
        String[] aux = idTitulos.split(";");
        if (aux.length > 0) {
            for (String sid : aux) {
                if (ToolString.isALongNumber(sid.trim())) {
                    Titulo t = serviceTitulo.get(sid.trim());
                    if (isNotNull(t)) {
                        ret.add(t);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * These lookups delegate to the DAO; the nosso número and boleto id searches are scoped to the
     * given CarteiraCobranca.
     */
    public BoletoTitulo findBoletoNossoNumero(String nossoNumero, CarteiraCobranca carteira) {
        return getDao().findBoletoNossoNumero(nossoNumero, carteira);
    }

    public BoletoTitulo findBoletoTransactionId(String transactionId) {
        return getDao().findBoletoTransactionId(transactionId);
    }

    public BoletoTitulo findBoletoIdTitulo(String idBoletoTitulo, CarteiraCobranca carteira) {
        return getDao().findBoletoIdTitulo(idBoletoTitulo, carteira);
    }

}
