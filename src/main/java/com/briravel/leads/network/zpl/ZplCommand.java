/*
 * Holds one ZPL command, a name such as "^FO" plus string arguments, which ZplLabel joins with
 * commas into printer text.
 */
package com.briravel.leads.network.zpl;

public class ZplCommand {

    /* Attributes */
    final ZplLabel owner;
    private String name;
    private String args[];

    public ZplCommand(ZplLabel owner, String name) {
        this.owner = owner;
        this.name = name;
        // A command without arguments gets an empty array, which joinArgs renders as the bare
        // name.
        this.args = new String[] {};
    }

    public ZplCommand(ZplLabel owner, String name, int args[]) {
        this.owner = owner;
        this.name = name;
        String argsString[] = new String[args.length];
        // Ints become decimal strings; for example {6, 62} becomes {"6", "62"}.
        for (int i = 0;  i < args.length; i++) {
            argsString[i] = String.valueOf(args[i]);
        }
        this.args = argsString;
    }

    public ZplCommand(ZplLabel owner, String name, String args[]) {
        this.owner = owner;
        this.name = name;
        // The caller's array is stored as given, and getArgs returns that same array.
        this.args = args;
    }

    /**
     * Get the command name
     *
     * @return Command name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the command arguments
     *
     * @return Command arguments
     */
    public String[] getArgs() {
        return args;
    }

}
