/*
 * Fills a third-party cheque from its CMC line. build stores the cheque in a ThreadLocal, so each
 * thread works on its own cheque and must call build before preencherDadosCheque on that same
 * thread. The first three characters of the cleaned line give the bank code and select the
 * EnumConstBancos entry. A per-bank method then cuts the agency, account, account check digit and
 * cheque number from fixed character positions. A code with no matching entry sets only the bank.
 */
package com.fenrevio.basementorservice.helpers.impl.chequeterceiros;

import com.fenrevio.basementor.constants.enums.bancos.EnumConstBancos;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.stereotype.Component;

@Component
public class HelperChequeTerceiros implements AbstractHelper<ChequeTerceiros> {

    /**
     * The stored cheque stays set for the thread until build replaces it; nothing here removes it.
     */
    private final ThreadLocal<ChequeTerceiros> instance = new ThreadLocal<>();

    @Override
    public ChequeTerceiros get() {
        return instance.get();
    }

    @Override
    public HelperChequeTerceiros build(ChequeTerceiros data) {
        this.instance.set(data);
        return this;
    }

    /**
     * A null line, or one of 29 or fewer trimmed characters, leaves the cheque unchanged.
     */
    public void preencherDadosCheque(String cmc) {
        if (cmc != null && cmc.trim().length() > 29) {
            cmc = clear(cmc);
            String codigoBanco = cmc.substring(0, 3);
            get().setBanco(codigoBanco);
            // EnumConstBancos.get returning null skips the switch, so only the bank code is
            // filled.
            EnumConstBancos banco = EnumConstBancos.get(codigoBanco);
            if (banco != null) {
                switch (banco) {
                    case SANTANDER:
                        setBancoSantander(cmc);
                        break;
                    case CAIXA:
                        setBancoCaixa(cmc);
                        break;
                    case ITAU:
                        setBancoItau(cmc);
                        break;
                    case SICOOB:
                        setBancoSicoob(cmc);
                        break;
                    case BRADESCO:
                        setBancoBradesco(cmc);
                        break;
                    case MERCANTIL:
                        setBancoMercantil(cmc);
                        break;
                    case REAL:
                        setBancoReal(cmc);
                        break;
                    // Reached for enum entries without their own case; they use the generic
                    // layout.
                    default:
                        setBancoGenerico(cmc);
                        break;
                }
            }
        }
    }

    /**
     * Santander layout: agency at 3–6, cheque number at 11–16, seven-character account at 21–27
     * and check digit at 28. parseInt throws NumberFormatException if the number slice is not all
     * digits.
     */
    private void setBancoSantander(String cmc) {
        ChequeTerceiros cheque = get();
        if (cheque != null) {
            cheque.setAgencia(cmc.substring(3, 7));
            cheque.setContaCorrente(cmc.substring(21, 28));
            cheque.setContaCorrenteDC(cmc.substring(28, 29));
            cheque.setNumero(Integer.parseInt(cmc.substring(11, 17)));
        }
    }

    /**
     * Caixa layout: eight-character account at 20–27; the other fields sit at the same positions
     * as Santander.
     */
    private void setBancoCaixa(String cmc) {
        ChequeTerceiros cheque = get();
        if (cheque != null) {
            cheque.setAgencia(cmc.substring(3, 7));
            cheque.setContaCorrente(cmc.substring(20, 28));
            cheque.setContaCorrenteDC(cmc.substring(28, 29));
            cheque.setNumero(Integer.parseInt(cmc.substring(11, 17)));
        }
    }

    /**
     * Itau layout: five-character account at 23–27; the other fields sit at the shared positions.
     */
    private void setBancoItau(String cmc) {
        ChequeTerceiros cheque = get();
        if (cheque != null) {
            cheque.setAgencia(cmc.substring(3, 7));
            cheque.setContaCorrente(cmc.substring(23, 28));
            cheque.setContaCorrenteDC(cmc.substring(28, 29));
            cheque.setNumero(Integer.parseInt(cmc.substring(11, 17)));
        }
    }

    /**
     * Sicoob layout: nine-character account at 19–27.
     */
    private void setBancoSicoob(String cmc) {
        ChequeTerceiros cheque = get();
        if (cheque != null) {
            cheque.setAgencia(cmc.substring(3, 7));
            cheque.setContaCorrente(cmc.substring(19, 28));
            cheque.setContaCorrenteDC(cmc.substring(28, 29));
            cheque.setNumero(Integer.parseInt(cmc.substring(11, 17)));
        }
    }

    /**
     * Bradesco layout: six-character account at 22–27.
     */
    private void setBancoBradesco(String cmc) {
        ChequeTerceiros cheque = get();
        if (cheque != null) {
            cheque.setAgencia(cmc.substring(3, 7));
            cheque.setContaCorrente(cmc.substring(22, 28));
            cheque.setContaCorrenteDC(cmc.substring(28, 29));
            cheque.setNumero(Integer.parseInt(cmc.substring(11, 17)));
        }
    }

    /**
     * Mercantil uses the same positions as the generic layout.
     */
    private void setBancoMercantil(String cmc) {
        ChequeTerceiros cheque = get();
        if (cheque != null) {
            cheque.setAgencia(cmc.substring(3, 7));
            cheque.setContaCorrente(cmc.substring(19, 28));
            cheque.setContaCorrenteDC(cmc.substring(28, 29));
            cheque.setNumero(Integer.parseInt(cmc.substring(11, 17)));
        }
    }

    /**
     * Real layout: seven-character account at 22–28 and check digit at 29. This needs at least 30
     * characters after cleaning, one more than the other layouts.
     */
    private void setBancoReal(String cmc) {
        ChequeTerceiros cheque = get();
        if (cheque != null) {
            cheque.setAgencia(cmc.substring(3, 7));
            cheque.setContaCorrente(cmc.substring(22, 29));
            cheque.setContaCorrenteDC(cmc.substring(29, 30));
            cheque.setNumero(Integer.parseInt(cmc.substring(11, 17)));
        }
    }

    /**
     * Generic layout: nine-character account at 19–27 and check digit at 28.
     */
    private void setBancoGenerico(String cmc) {
        ChequeTerceiros cheque = get();
        if (cheque != null) {
            cheque.setAgencia(cmc.substring(3, 7));
            cheque.setContaCorrente(cmc.substring(19, 28));
            cheque.setContaCorrenteDC(cmc.substring(28, 29));
            cheque.setNumero(Integer.parseInt(cmc.substring(11, 17)));
        }
    }

    /**
     * Removes every '<', '>' and 'Ç' before the fixed positions are applied. Other characters,
     * spaces included, stay and still count toward the positions.
     */
    private String clear(String cmc) {
        cmc = cmc.replace("<", "");
        cmc = cmc.replace(">", "");
        cmc = cmc.replace("Ç", "");
        return cmc;
    }

}
